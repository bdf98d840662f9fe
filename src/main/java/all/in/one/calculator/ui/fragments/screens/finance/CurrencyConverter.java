/*
 * Converts an amount between a user-chosen list of currencies, one editable row per currency plus
 * a trailing footer row. CurrencyModel's LiveData feeds the selected currencies, rates, base
 * amount and load state into setters that refresh the adapter. Edits, calculator results and
 * dialog picks go back through the model rather than straight to the list. The updating flag ties
 * the two directions together: it is raised while rows bind so that text set by code is not taken
 * as user input. Drag, swipe and dialog results each change the shared currencies list in place
 * and then republish it to the model.
 */
package all.in.one.calculator.ui.fragments.screens.finance;

import all.in.one.calculator.R;
import all.in.one.calculator.components.AppSettings;
import all.in.one.calculator.data.currency.CurrencyRegistry;
import all.in.one.calculator.data.currency.model.Currency;
import all.in.one.calculator.ui.fragments.dialogs.CurrencyDialog;
import all.in.one.calculator.ui.fragments.screens.base.ScreenFragment;
import all.in.one.calculator.ui.adapters.base.holders.ViewHolderBase;
import all.in.one.calculator.ui.lists.touch.base.ItemTouchCallbackBase;
import all.in.one.calculator.ui.models.CurrencyModel;
import all.in.one.calculator.ui.views.RefreshLayout;

import android.annotation.SuppressLint;
import android.app.Activity;
import androidx.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.devbrackets.android.recyclerext.adapter.RecyclerListAdapter;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import libs.common.utils.ResourceUtils.Res;
import libs.common.utils.IntentUtils;
import libs.common.utils.ActivityUtils;

/**
 * An implementation of {@link ScreenFragment} that deals with Currency Conversion
 */
public class CurrencyConverter extends ScreenFragment
{
	private RecyclerView list;
	private RefreshLayout refreshLayout;

	/**
	 * The adapter, touch callback and list are created in setupViews, so the model must not be
	 * observed before that runs.
	 */
	private CurrencyAdapter         adapter;
	private ItemTouchCallback       touchHelper;
	private CurrencyModel           viewModel;
	private CurrencyModel.Rates     rates;
	private boolean                 updating;
	private CurrencyModel.SelectedCurrencies currencies;
	private CurrencyModel.BaseCurrency amount;

	/**
	 * Every row's displayed value is derived from the base amount, so all rows are rebound rather
	 * than one.
	 */
	private void setAmount(CurrencyModel.BaseCurrency amount)
	{
		this.amount = amount;
		adapter.notifyDataSetChanged();
	}

	private void setCurrencies(CurrencyModel.SelectedCurrencies currencies)
	{
		this.currencies = currencies;

		// During a drag, onMove has already swapped the adapter items, so resetting them here
		// would disturb the row being dragged.
		if(!touchHelper.isDragging())
			adapter.setItems(currencies);
	}

	private void setRates(CurrencyModel.Rates rates)
	{
		this.rates = rates;

		adapter.notifyDataSetChanged();
	}

	private void setLoading(CurrencyModel.LoadState state)
	{
		refreshLayout.setRefreshing(state == CurrencyModel.LoadState.LOADING);
	}

	private void setupViews(View view)
	{
		adapter = new CurrencyAdapter(getActivity());
		adapter.setHasStableIds(true);
		list = view.findViewById(R.id.list);
		list.setLayoutManager(new LinearLayoutManager(getActivity()));
		list.setItemAnimator(new DefaultItemAnimator());
		list.setHasFixedSize(true);
		list.setAdapter(adapter);

		touchHelper = new ItemTouchCallback();
		touchHelper.attachTo(list);

		refreshLayout = view.findViewById(R.id.refresh);
		refreshLayout.setOnRefreshListener(new RefreshListener());
	}

	private void showCurrencyDialog(int pos)
	{
		CurrencyDialog dialog = CurrencyDialog.newInstance(currencies, pos);
		dialog.setTargetFragment(this, 10003);
		dialog.show(getFragmentManager(), null);
	}

	private void observeModel()
	{
		viewModel.getSelectedItems().observe(this, new Observer<CurrencyModel.SelectedCurrencies>()
		{
			@Override
			public void onChanged(CurrencyModel.SelectedCurrencies selectedCurrencies)
			{
				setCurrencies(selectedCurrencies);
			}
		});

		viewModel.getRates().observe(this, new Observer<CurrencyModel.Rates>()
		{
			@Override
			public void onChanged(CurrencyModel.Rates rates)
			{
				setRates(rates);
			}
		});

		viewModel.getBaseRate().observe(this, new Observer<CurrencyModel.BaseCurrency>()
		{
			@Override
			public void onChanged(CurrencyModel.BaseCurrency amount)
			{
				setAmount(amount);
			}
		});

		viewModel.getState().observe(this, new Observer<CurrencyModel.LoadState>()
		{
			@Override
			public void onChanged(CurrencyModel.LoadState loadState)
			{
				setLoading(loadState);
			}
		});
	}

	/**
	 * Position -1 tells the dialog, and later onActivityResult, that a currency is to be appended
	 * rather than replaced.
	 */
	private void addCurrency()
	{
		showCurrencyDialog(-1);
	}

	/**
	 * Receives a calculator result for the currency at index and makes it the new base amount,
	 * which the model then pushes back through setAmount.
	 */
	@Override
	protected void onValueResult(int index, double value)
	{
		amount.update(currencies.get(index), value);
		viewModel.getBaseRate().setValue(amount);
	}

	/**
	 * Only focused fields outside a bind pass count as user edits, so values written by bind
	 * cannot feed back into the base amount.
	 */
	@Override
	protected void onFieldChanged(EditText field)
	{
		if(!updating && field.hasFocus())
		{
			amount.update((Currency)field.getTag(), parseField(field));
			viewModel.getBaseRate().setValue(amount);
		}
	}

	/**
	 * Currency fields live inside list rows, not in a fixed layout, so the base class gets no
	 * fixed fields to manage.
	 */
	@Override
	protected EditText[] getInputFields()
	{
		return emptyFields;
	}

	@Override
	protected EditText[] getValueFields()
	{
		return emptyFields;
	}

	/**
	 * A NaN rate is the empty state that clearAll sets.
	 */
	@Override
	public boolean isAllEmpty()
	{
		return Double.isNaN(amount.getRate());
	}

	@Override
	public void clearAll()
	{
		amount.update(null, Double.NaN);
		viewModel.getBaseRate().setValue(amount);
	}

	@Override
	protected void openCalculatorFor(EditText field)
	{
		Currency currency = (Currency)field.getTag();

		showCalculator(currencies.indexOf(currency), currency.toString(), field.getText().toString());
	}

	/**
	 * Request code 10003 matches the one set in showCurrencyDialog. An index of -1 appends the
	 * chosen currency, and any other index replaces that slot. An unknown code is ignored.
	 */
	@Override
	public void onActivityResult(int request, int result, Intent data)
	{
		super.onActivityResult(request, result, data);

		if(request == 10003 && result == Activity.RESULT_OK)
		{
			Currency currency = CurrencyRegistry.find(data.getStringExtra("code"));
			int      index    = data.getIntExtra("index", -1);

			if(currency != null)
			{
				if(index > -1)
					currencies.set(index, currency);
				else
					currencies.add(currency);

				viewModel.getSelectedItems().setValue(currencies);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		viewModel = getViewModel(this, CurrencyModel.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_screen_finance_currency, container, false);
	}

	/**
	 * Persists the current currency order and choice whenever the screen leaves the foreground.
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		viewModel.saveSelection();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		setupViews(view);
		observeModel();
	}

	/**
	 * Handles dragging currency rows to reorder them and swiping a row right to remove it, drawing
	 * a red delete background behind the swipe.
	 */
	private class ItemTouchCallback extends ItemTouchCallbackBase
	{
		private Drawable deleteIcon = Res.getDrawable(R.drawable.vector_menu_clear);
		private Drawable background = new ColorDrawable(Res.getColor(R.color.md_red_700));
		private int      iconMargin = (int)Res.getDimension(R.dimen.app_dimen_20);

		@Override
		public int getMovementFlags(RecyclerView _recyclerView, RecyclerView.ViewHolder source)
		{
			boolean currencyPos = adapter.isCurrencyPosition(source.getAdapterPosition());

			// The footer can neither move nor be swiped. Currency rows can be swiped only while
			// more than two currencies are selected, so the list never drops below two.
			return makeMovementFlags(currencyPos ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0, (currencyPos && currencies.size() > 2) ? ItemTouchHelper.RIGHT : 0);
		}

		@Override
		public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive)
		{
			if(isSwiping())
			{
				View itemView      = viewHolder.itemView;
				int  itemHeight    = itemView.getBottom() - itemView.getTop();
				int  intrinsicWith = deleteIcon.getIntrinsicWidth();
				int  intrinsicHeight = deleteIcon.getIntrinsicHeight();
				int  iconLeft        = itemView.getLeft() + iconMargin;
				// Centres the icon vertically. For example, a row 100 tall with a 24-tall icon
				// puts the icon top at row top plus 38.
				int  iconTop         = itemView.getTop() + (itemHeight - intrinsicHeight) / 2;

				background.setBounds(itemView.getLeft(), itemView.getTop(), itemView.getRight(), itemView.getBottom());
				background.draw(canvas);

				deleteIcon.setBounds(iconLeft, iconTop, iconLeft + intrinsicWith, iconTop + intrinsicHeight);
				deleteIcon.draw(canvas);
			}

			super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
		}

		@Override
		public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target)
		{
			// Refusing a footer target keeps the footer as the last row.
			boolean canSwap = adapter.isCurrencyPosition(target.getAdapterPosition());

			if(canSwap)
			{
				Collections.swap(currencies, source.getAdapterPosition(), target.getAdapterPosition());
				adapter.swapItems(source.getAdapterPosition(), target.getAdapterPosition());

				// Publishing the list triggers setCurrencies, which skips setItems while dragging
				// because the adapter was already swapped above.
				viewModel.getSelectedItems().setValue(currencies);
			}

			return canSwap;
		}

		@Override
		public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction)
		{
			// Removes the swiped currency from the shared list, and republishing lets
			// setCurrencies rebuild the adapter items.
			currencies.remove(currencies.get(viewHolder.getAdapterPosition()));
			viewModel.getSelectedItems().setValue(currencies);
		}
	}

	private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener
	{
		@Override
		public void onRefresh()
		{
			viewModel.refresh();
		}
	}

	/**
	 * One currency row, holding its icon, amount field and a spinner that only opens the currency
	 * dialog.
	 */
	private class CurrencyViewHolder extends ViewHolderBase implements View.OnTouchListener
	{
		public ImageView      dragHandle;
		public ImageView      icon;
		public EditText       input;
		public Spinner        spinner;
		private List<Currency> currencyList;

		private CurrencyViewHolder(View itemView)
		{
			super(itemView);

			dragHandle = itemView.findViewById(R.id.drag);
			icon = itemView.findViewById(R.id.icon);
			input = itemView.findViewById(R.id.input);
			spinner = itemView.findViewById(R.id.spinner);
			currencyList = CurrencyRegistry.getAll();

			dragHandle.setColorFilter(Res.getColor(R.color.list_drag_handle), PorterDuff.Mode.MULTIPLY);

			ArrayAdapter<Currency> adapter = new ArrayAdapter<Currency>(itemView.getContext(), android.R.layout.simple_spinner_item, currencyList);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			spinner.setOnTouchListener(this);
			spinner.setAdapter(adapter);
			setupField(input);
		}

		/**
		 * The base currency's own field is left untouched while it already shows the base amount,
		 * so rebinding does not overwrite the user's typing or cursor.
		 */
		private boolean isChanged(Currency currency)
		{
			return amount.getBase() != currency || amount.getRate() != parseField(input);
		}

		/**
		 * Converts through the base currency's rate. For example, an amount of 10 in a base with
		 * rate 2 becomes 10 / 2 * 3 = 15 for a currency with rate 3. Any exception, such as a
		 * missing rate, yields NaN.
		 */
		private double computeConverted(Currency currency)
		{
			try
			{
				return (amount.getRate() / (Double)rates.get(amount.getBase())) * (Double)rates.get(currency);
			}
			catch(Exception e)
			{
				return Double.NaN;
			}
		}

		public void bind(Currency currency)
		{
			icon.setImageDrawable(currency.getIcon());
			input.setTag(currency);
			// Gives each row's field an id derived from its currency code, so fields of different
			// currencies carry different ids.
			input.setId(currency.getCode().hashCode());

			if(isChanged(currency))
			{
				input.setText(formatNumber(computeConverted(currency)));

				if(AppSettings.CalculatorSettings.isCursorAtEnd())
					input.setSelection(input.length());
			}

			spinner.setSelection(currencyList.indexOf(currency));
		}

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// Every touch is consumed, so the spinner's own dropdown never opens. A release inside
			// the spinner opens the currency dialog for this row instead.
			if(v.getId() != R.id.spinner)
				return true;

			if(event.getAction() == MotionEvent.ACTION_UP && ActivityUtils.Views.isInside(v, event))
				showCurrencyDialog(getAdapterPosition());

			return true;
		}
	}

	/**
	 * Lists the selected currencies and adds one extra footer row at the end, with view type 0 for
	 * currencies and 1 for the footer.
	 */
	private class CurrencyAdapter extends RecyclerListAdapter<RecyclerView.ViewHolder, Currency>
	{
		private LayoutInflater inflater;

		private CurrencyAdapter(Context context)
		{
			inflater = LayoutInflater.from(context);
		}

		public boolean isCurrencyPosition(int position)
		{
			// The last position always belongs to the footer.
			return position < getItemCount() - 1;
		}

		@Override
		public int getItemCount()
		{
			return super.getItemCount() + 1;
		}

		@Override
		public long getItemId(int position)
		{
			// Currency rows use the code's hash as their stable id, so rows keep their identity
			// across swaps. The footer falls back to the default id.
			return isCurrencyPosition(position)
					? getItem(position).getCode().hashCode()
					: super.getItemId(position);
		}

		@Override
		public int getItemViewType(int position)
		{
			return isCurrencyPosition(position)
					? 0
					: 1;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			// Raising updating during binding makes onFieldChanged ignore the text that bind
			// writes into fields.
			updating = true;

			if(isCurrencyPosition(position))
				((CurrencyViewHolder)holder).bind(getItem(position));
			else
				((FooterViewHolder)holder).bindTimestamp(rates.getTime());

			updating = false;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			if(viewType == 0)
				return new CurrencyViewHolder(inflater.inflate(R.layout.view_holder_currency, parent, false));

			return new FooterViewHolder(inflater.inflate(R.layout.view_holder_currency_footer, parent, false));
		}
	}

	private class FooterViewHolder extends ViewHolderBase implements View.OnClickListener
	{
		private Calendar   calendar;
		private DateFormat dateFormat;
		private DateFormat timeFormat;
		private Button     addButton;
		private TextView   timeText;

		private FooterViewHolder(View itemView)
		{
			super(itemView);

			addButton = itemView.findViewById(R.id.add);
			timeText = itemView.findViewById(R.id.time);
			calendar = Calendar.getInstance(Locale.getDefault());
			dateFormat = android.text.format.DateFormat.getDateFormat(getActivity());
			timeFormat = android.text.format.DateFormat.getTimeFormat(getActivity());
			addButton.setOnClickListener(this);
			timeText.setOnClickListener(this);
		}

		/**
		 * Shows the time of the rates, date then time, on a first line only when the time is
		 * positive. It is followed by the rates source's host name in bold at half size.
		 */
		public void bindTimestamp(long time)
		{
			SpannableStringBuilder builder = new SpannableStringBuilder();

			if(time > 0)
			{
				calendar.setTimeInMillis(time);
				builder.append(dateFormat.format(calendar.getTime())).append(" - ").append(timeFormat.format(calendar.getTime())).append("\n");
			}

			int start = builder.length();
			builder.append("http://www.openexchangerates.org".replace("http://www.", ""));
			builder.setSpan(new StyleSpan(Typeface.BOLD), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new RelativeSizeSpan(0.5f), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			timeText.setText(builder);
		}

		/**
		 * The add button starts adding a currency, and tapping the timestamp opens the rates
		 * source in a browser.
		 */
		@Override
		public void onClick(View view)
		{
			switch(view.getId())
			{
				case R.id.add:
				{
					addCurrency();
					break;
				}

				case R.id.time:
				{
					IntentUtils.openUrl("http://www.openexchangerates.org");
				}
			}
		}
	}
}
