/*
 * Searchable picker that returns one currency to the fragment that opened it. newInstance packs
 * the slot index and the already-selected currencies as CSV into the arguments, and onCreate
 * parses them back. onViewCreated wires the toolbar, search field and list before the first
 * filterList. Every text change refilters CurrencyRegistry's list and toggles the clear icon, and
 * tapping an enabled row sends the code and index to the target fragment through onActivityResult
 * and dismisses the dialog.
 */
package all.in.one.calculator.ui.fragments.dialogs;

import all.in.one.calculator.R;
import all.in.one.calculator.data.currency.CurrencyRegistry;
import all.in.one.calculator.data.currency.model.Currency;
import all.in.one.calculator.ui.adapters.base.holders.ViewHolderBase;
import all.in.one.calculator.ui.models.CurrencyModel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.devbrackets.android.recyclerext.adapter.RecyclerListAdapter;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import libs.common.ui.text.SimpleTextWatcher;
import libs.common.utils.ResourceUtils;

public class CurrencyDialog extends DialogFragment implements Toolbar.OnMenuItemClickListener {
    private CurrencyAdapter adapter;
    private Toolbar toolbar;
    private EditText searchField;
    private TextView emptyText;

    /**
     * Currencies already chosen; their rows are shown disabled so the same currency cannot be
     * picked twice.
     */
    private CurrencyModel.SelectedCurrencies currencyList;

    public static CurrencyDialog newInstance(CurrencyModel.SelectedCurrencies selectedCurrencies, int index) {
        Bundle args = new Bundle();
        // Echoed back with the chosen code so the caller knows which slot to fill.
        args.putInt("index", index);
        args.putString("items", selectedCurrencies.toCsv());

        CurrencyDialog dialog = new CurrencyDialog();
        dialog.setArguments(args);

        return dialog;
    }

    private void filterList() {
        List<Currency> data = CurrencyRegistry.getAll();

        String query = searchField.getText().toString();
        // An empty query shows the whole registry list and hides the empty message.
        if (!TextUtils.isEmpty(query)) {
            Iterator<Currency> itr = data.iterator();
            while (itr.hasNext()) {
                Currency currency = itr.next();
                // Matching is a case-insensitive substring test on the displayed text: a query
                // "DOL" becomes "dol" and keeps any currency whose lowered toString contains
                // "dol".
                if (!currency.toString().toLowerCase(Locale.getDefault())
                                .contains(query.toLowerCase(Locale.getDefault()))) {
                    itr.remove();
                }
            }

            // The message is visible only when a non-empty query leaves no rows, and it quotes the
            // query after the currency_empty string.
            emptyText.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
            emptyText.setText(ResourceUtils.Res.getString(R.string.currency_empty) + " \"" + query + "\"");
        } else {
            emptyText.setVisibility(View.GONE);
            emptyText.setText("");
        }

        adapter.setItems(data);
    }

    private void selectCurrency(Currency currency) {
        // Without a target fragment nothing is reported, but the dialog still dismisses.
        if (getTargetFragment() != null) {
            Intent intent = new Intent().putExtra("code", currency.getCode())
                    .putExtra("index", getArguments().getInt("index"));

            // The target's request code is passed back unchanged, with RESULT_OK and the extras
            // "code" and "index".
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        }

        dismiss();
    }

    private void updateClearIcon() {
        toolbar.getMenu().findItem(R.id.clear).setVisible(!TextUtils.isEmpty(searchField.getText()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The selection is parsed from the arguments rather than from saved state, so it survives
        // recreation without extra saving.
        currencyList = CurrencyModel.SelectedCurrencies.parse(getArguments().getString("items"));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Shows the keyboard together with the dialog and resizes the window so the list stays
        // visible above it.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Requested in onCreateDialog, before the fragment's view becomes the dialog content,
        // because window features must be requested before content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
        return inflater.inflate(R.layout.dialog_currency, parent, false);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.clear:
                // Clearing the text fires SearchWatcher, which restores the full list and hides
                // this icon.
                searchField.setText("");
                return true;

            case android.R.id.home:
                dismiss();
                return true;
        }

        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.menu_search);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        searchField = (EditText) view.findViewById(R.id.search);
        // Registered before the first filterList so that later edits refilter; the initial pass
        // runs explicitly at the end of this method.
        searchField.addTextChangedListener(new SearchWatcher(searchField));

        emptyText = (TextView) view.findViewById(R.id.empty);

        adapter = new CurrencyAdapter(getActivity());

        RecyclerView list = (RecyclerView) view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);

        // Runs only after the adapter and emptyText are assigned and the menu is inflated, because
        // filterList and updateClearIcon use them.
        filterList();
        updateClearIcon();
    }

    private class SearchWatcher extends SimpleTextWatcher {
        public SearchWatcher(EditText editText) {
            super(editText);
        }

        @Override
        public void afterTextChanged(Editable s) {
            filterList();
            updateClearIcon();
        }
    }

    private class CurrencyViewHolder extends ViewHolderBase {

        public ImageView icon;
        public TextView text;

        public CurrencyViewHolder(View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.icon);
            text = (TextView) itemView.findViewById(R.id.text);
        }

        /**
         * active is true for currencies not yet selected; inactive rows are disabled, drawn at 25%
         * opacity and given a null click listener.
         */
        public void bind(final Currency currency, boolean active) {
            itemView.setEnabled(active);
            icon.setImageDrawable(currency.getIcon());
            icon.setAlpha(active ? 1.f : .25f);
            text.setText(currency.toString());
            text.setAlpha(active ? 1.f : .25f);

            setClickListener(active ? new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCurrency(currency);
                }
            } : null);
        }
    }

    private class CurrencyAdapter extends RecyclerListAdapter {
        private LayoutInflater inflater;

        public CurrencyAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        private boolean isUnselected(Currency currency) {
            return !currencyList.contains(currency);
        }

        public CurrencyViewHolder createHolder(ViewGroup parent, int viewType) {
            return new CurrencyViewHolder(inflater.inflate(R.layout.view_holder_currency_dialog, parent, false));
        }

        public void bindHolder(CurrencyViewHolder holder, int position) {
            Currency currency = (Currency) getItem(position);
            // Selection state is looked up on every bind, against the list parsed in onCreate.
            holder.bind(currency, isUnselected(currency));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((CurrencyViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }
    }
}
