/*
 * Converts an amount typed into one of five currency cards into the other cards, using a
 * code-to-rate map parsed from JSON that is cached in screen preferences and refreshed by
 * CurrencyRateLoader. onCreate builds the currency list and loads cached rates, onViewCreated
 * binds views and then sets up spinners, onStart starts a fetch and onStop cancels it. Loader
 * results arrive through onSuccess and onFailure under what 3001. The card, icon, field and
 * spinner lists are parallel, so index i refers to one card in all four.
 */
package all.in.one.calculator.fragments.screens.finance;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.dialogs.CurrencyDialog;
import all.in.one.calculator.fragments.screens.base.ScreenFragment;
import all.in.one.calculator.data.currency.model.CurrencyItem;
import all.in.one.calculator.data.currency.CurrencyRegistry;
import all.in.one.calculator.loaders.CurrencyRateLoader;
import all.in.one.calculator.settings.AppSettings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import libs.common.logging.Logger;
import libs.common.utils.MessageUtils;
import libs.common.utils.ViewUtils;

import org.json.JSONObject;

public class CurrencyConverter extends ScreenFragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemSelectedListener {

    /**
     * Codes used for each card index when no code_i preference is saved; the last three entries
     * are empty.
     */
    private static final String[] defaultCodes = new String[] {"USD", "EUR", "", "", ""};
	/**
	 * View ids of the five cards in card order; every id array below has the same length and
	 * order, which bindViews and defaultCodes rely on.
	 */
	private static final int[] cardIds = new int[] {R.id.input1Card, R.id.input2Card, R.id.input3Card, R.id.input4Card, R.id.input5Card};
	private static final int[] iconIds = new int[] {R.id.input1Icon, R.id.input2Icon, R.id.input3Icon, R.id.input4Icon, R.id.input5Icon};
	private static final int[] fieldIds = new int[] {R.id.input1Field, R.id.input2Field, R.id.input3Field, R.id.input4Field, R.id.input5Field};
	private static final int[] spinnerIds = new int[] {R.id.input1Spinner, R.id.input2Spinner, R.id.input3Spinner, R.id.input4Spinner, R.id.input5Spinner};
	private SwipeRefreshLayout refreshLayout;
	private TextView timestampView;
	private List<CurrencyItem> currencies;
    /**
     * Rates keyed by currency code; convertValues divides by the source rate and multiplies by the
     * target rate, so all rates must share one base.
     */
    private Map<String, Double> rates;
	private List<CardView> cards;
	private List<EditText> fields;
	private List<Spinner> spinners;
	private List<ImageView> icons;

	/**
	 * Non-null only while a fetch is running; finishLoading clears it, so a later stopLoading
	 * cancels nothing.
	 */
	private CurrencyRateLoader rateLoader;

    /**
     * Reads each key of the top-level rates object as a code and its number as the rate. Null or
     * empty input returns an empty map. A parse error is logged, and the method returns whatever
     * entries were put before the failure, often none, so callers test isEmpty instead of
     * catching.
     */
    private Map<String, Double> parseRates(String json)
    {
        Map<String, Double> rates = new HashMap<>();
		if (!TextUtils.isEmpty(json))
		{
			try
			{
				JSONObject object = new JSONObject(json);
				JSONObject ratesObject = object.getJSONObject("rates");
				for (Iterator<String> ratesKeys = ratesObject.keys(); ratesKeys.hasNext(); )
				{
					String ratesKey = ratesKeys.next();
					rates.put(ratesKey, ratesObject.getDouble(ratesKey));
				}
			}
			catch (Exception e)
			{
				Logger.getInstance().error("CurrencyConverter", "Unable to parse currency JSON: \n" + json, e);
			}
		}
        return rates;
    }

	/**
	 * Also stores the timestamp in preferences, so the next setupSpinners shows the same time. A
	 * value of 0 or less prints the never string instead of a date and time.
	 */
	private void showTimestamp(long timestamp)
	{
		AppSettings.Preferences.putLong(getScreenData(), "timestamp", timestamp);
		StringBuilder builder = new StringBuilder();
		builder.append(getString(R.string.common_updated)).append(": ");
		String timeString;
		if (timestamp > 0)
		{
			Calendar calendar = Calendar.getInstance(Locale.getDefault());
			calendar.setTimeInMillis(timestamp);
			Date time = calendar.getTime();
			java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(getActivity());
			java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(getActivity());
			builder.append(dateFormat.format(time)).append(" - ");
			timeString = timeFormat.format(time);
		}
		else
		{
			timeString = getString(R.string.common_never);
		}
		builder.append(timeString);
		this.timestampView.setText(builder.toString());
	}

	/**
	 * Each call creates a fresh loader; animate only decides whether the refresh indicator shows
	 * while it runs.
	 */
	private void fetchRates(boolean animate)
	{
		this.rateLoader = new CurrencyRateLoader();
		this.rateLoader.start(this);
		this.refreshLayout.setRefreshing(animate);
	}

    private void showCurrencyPicker(int spinnerIndex)
    {
        CurrencyDialog dialog = CurrencyDialog.newInstance(spinnerIndex);
        // Request code 10001 is the one onActivityResult handles to apply the picked currency to
        // spinnerIndex.
        dialog.setTargetFragment(this, 10001);
        dialog.show(getFragmentManager(), null);
    }

	/**
	 * Example: with USD=2.0 and JPY=300.0, typing 10 into a focused USD field gives baseValue 5,
	 * and a JPY field gets 1500. If no field has focus, baseValue stays NaN. A code absent from
	 * rates makes rates.get return null, and unboxing it throws: for the focused field baseValue
	 * stays NaN, and other fields are cleared.
	 */
	private void convertValues()
	{
		double baseValue = Double.NaN;
		for (int i = 0; i < this.fields.size(); i++)
		{
			EditText etInput = this.fields.get(i);
			if (etInput.hasFocus())
			{
				CurrencyItem currencyItem = (CurrencyItem) this.spinners.get(i).getSelectedItem();
				try
				{
					baseValue = parseInput(etInput) / this.rates.get(currencyItem.getCode());
				}
				catch (Exception ignored)
				{
				}
				etInput.setTypeface(null, Typeface.BOLD);
				break;
			}
		}
		for (int i = 0; i < this.fields.size(); i++)
		{
			EditText etInput = this.fields.get(i);
			if (!etInput.hasFocus())
			{
				CurrencyItem currencyItem = (CurrencyItem) this.spinners.get(i).getSelectedItem();
				try
				{
					etInput.setText(formatNumber(this.rates.get(currencyItem.getCode()) * baseValue));
				}
				catch (Exception unused)
				{
					etInput.setText("");
				}
				etInput.setTypeface(null, Typeface.NORMAL);
			}
		}
	}

	private void stopLoading()
	{
		if (rateLoader != null)
		{
			this.rateLoader.cancel();
			finishLoading();
		}
	}

	private void finishLoading()
	{
		rateLoader = null;
		this.refreshLayout.setRefreshing(false);
	}

	/**
	 * Requires bindViews to have filled the lists. All spinners share one adapter over currencies,
	 * so spinner positions equal list indices, with the blank entry at 0.
	 */
	protected void setupSpinners(Bundle savedInstanceState)
	{
		ArrayAdapter<CurrencyItem> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, this.currencies);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		for (int i = 0; i < spinners.size(); i++)
		{
			String currencyCode = AppSettings.Preferences.getString(getScreenData(), "code_" + i, defaultCodes[i]);
			final CurrencyItem selectedItem = CurrencyRegistry.getCurrency(currencyCode);
			Spinner spinner = this.spinners.get(i);
			spinner.setAdapter(adapter);
			spinner.setOnItemSelectedListener(this);
			spinner.setSelection(this.currencies.indexOf(selectedItem));
			final int finalI = i;
			// Returning true for every touch keeps the spinner's own dropdown from opening; a
			// release inside the view opens the currency dialog for this card instead.
			spinner.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
                    if (event.getAction() == MotionEvent.ACTION_UP && ViewUtils.Touch.isInside(v, event))
                    {
                        showCurrencyPicker(finalI);
                    }
					return true;
				}
			});
		}
		// Fields get the number_1 string only on a fresh start, so restored field state is left
		// alone.
		if (savedInstanceState == null)
		{
			for (EditText field : this.fields)
			{
				field.setText(getString(R.string.number_1));
			}
		}
		showTimestamp(AppSettings.Preferences.getLong(getScreenData(), "timestamp", 0L));
	}

	@Override
	public void onSuccess(Message msg)
	{
		super.onSuccess(msg);
		switch (msg.what)
		{
			case 3001:
			{
				String responseJson = (String) msg.obj;
				Map<String, Double> result = parseRates(responseJson);
				// An empty or unparseable response keeps the current rates and cached JSON; only a
				// non-empty map replaces them, updates the timestamp and reconverts.
				if (!result.isEmpty())
				{
					showTimestamp(System.currentTimeMillis());
					AppSettings.Preferences.putString(getScreenData(), "json", responseJson);
					rates = result;
					convertValues();
				}
				finishLoading();
				break;
			}
			default:
				return;
		}
	}

	protected void bindViews(View rootView)
	{
		this.refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refreshLayout);
		this.refreshLayout.setOnRefreshListener(this);

		this.timestampView = (TextView) rootView.findViewById(R.id.timestamp);

		this.cards = new LinkedList<>();
		this.icons = new LinkedList<>();
		this.fields = new LinkedList<>();
		this.spinners = new LinkedList<>();

		for (int cardId : cardIds)
		{
			this.cards.add((CardView) rootView.findViewById(cardId));
		}
		for (int iconId : iconIds)
		{
			this.icons.add((ImageView) rootView.findViewById(iconId));
		}
		for (int fieldId : fieldIds)
		{
			this.fields.add((EditText) rootView.findViewById(fieldId));
		}
		for (int spinnerId : spinnerIds)
		{
			this.spinners.add((Spinner) rootView.findViewById(spinnerId));
		}
	}

	@Override
	protected void onInputChanged(EditText etInput)
	{
		// Only a change in the focused field starts a conversion; fields rewritten by
		// convertValues are unfocused and are ignored here.
		if (etInput.hasFocus())
		{
			convertValues();
		}
	}

	@Override
	protected EditText[] getInputTexts()
	{
		return this.fields.toArray(new EditText[this.fields.size()]);
	}

	@Override
	public void onFailure(Message msg)
	{
		super.onFailure(msg);
		switch (msg.what)
		{
			case 3001:
				// The toast appears only when the message carries an error; the loader is reset
				// either way.
				if (MessageUtils.hasError(msg))
				{
					Toast.makeText(getActivity(), R.string.currency_error, Toast.LENGTH_LONG).show();
				}
				finishLoading();
				break;
			default:
				break;
		}
	}

	@Override
	protected EditText[] getReadOnlyTexts()
	{
		return NO_TEXTS;
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case 10001:
                if (resultCode == Activity.RESULT_OK)
                {
                    String code = data.getStringExtra("currency_code");
                    int spinnerIndex = data.getIntExtra("currency_index", 0);
                    // An unknown code gives index -1, which falls back to position 0, the blank
                    // entry.
                    int currencyIndex = this.currencies.indexOf(CurrencyRegistry.getCurrency(code));
                    this.spinners.get(spinnerIndex).setSelection(currencyIndex == -1 ? 0 : currencyIndex);
                }
            default:
                break;
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.currencies = CurrencyRegistry.getCurrencies();
		// Position 0 is a blank entry with an empty code; onItemSelected treats it as an unused
		// card.
		this.currencies.add(0, new CurrencyItem("", R.string.empty_string, R.drawable.vector_currency_converter));
        // Rates from the last successful fetch, so conversions work before a new fetch completes;
        // the map is empty when nothing was cached.
        this.rates = parseRates(AppSettings.Preferences.getString(getScreenData(), "json", null));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_screen_finance_currency, container, false);
	}

	@Override
	public void onItemSelected(AdapterView<?> spinner, View view, int pos, long id)
	{
		// Choosing the blank entry dims the card to 0.75 alpha and disables, hides and empties its
		// field; any other entry restores the card and keeps the field's text.
		boolean selected = pos != 0;
		int spinnerIndex = this.spinners.indexOf(spinner);
		CurrencyItem item = (CurrencyItem) spinner.getItemAtPosition(pos);
		this.cards.get(spinnerIndex).setAlpha(selected ? 1.0f : 0.75f);
		this.icons.get(spinnerIndex).setImageDrawable(item.getIcon());
		EditText etInput = this.fields.get(spinnerIndex);
		etInput.setEnabled(selected);
		etInput.setVisibility(selected ? View.VISIBLE : View.GONE);
		etInput.setText(selected ? etInput.getText() : "");
		etInput.setTag(item.toString());
        // Saved under code_ plus the card index, the key that setupSpinners reads on the next
        // setup.
        AppSettings.Preferences.putString(getScreenData(), "code_" + spinnerIndex, item.getCode());
		convertValues();
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView)
	{
	}

	@Override
	public void onRefresh()
	{
		fetchRates(true);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Fetches on every start, but shows the refresh indicator only when no cached rates exist.
		fetchRates(this.rates.isEmpty());
	}

	@Override
	public void onStop()
	{
		super.onStop();
		stopLoading();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// bindViews must run before setupSpinners, which reads the lists it fills.
		bindViews(view);
		setupSpinners(savedInstanceState);
	}
}
