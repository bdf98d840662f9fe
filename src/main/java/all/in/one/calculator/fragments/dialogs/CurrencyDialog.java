/*
 * A full-screen search dialog for choosing a currency. Each edit of the search field refilters the
 * registry list through SearchWatcher and toggles the toolbar's clear item. Choosing an item sends
 * the index from the arguments plus the chosen code to the target fragment's onActivityResult with
 * RESULT_OK, then dismisses. onViewCreated must bind the toolbar, views and adapter before the
 * first filter runs.
 */
package all.in.one.calculator.fragments.dialogs;

import all.in.one.calculator.R;
import all.in.one.calculator.adapters.CurrencyAdapter;
import all.in.one.calculator.data.currency.CurrencyRegistry;
import all.in.one.calculator.data.currency.model.CurrencyItem;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import libs.common.utils.Res;

public class CurrencyDialog extends DialogFragment implements CurrencyAdapter.CurrencySelectListener, Toolbar.OnMenuItemClickListener {

    /**
     * Pinned in reverse: each code is inserted at index 0, so the last code in this array ends up
     * first.
     */
    private static final String[] currencyCodes = {"EUR", "USD"};
    private EditText searchInput;
    private TextView emptyView;
    private CurrencyAdapter adapter;
    private Toolbar toolbar;

    /**
     * The index is only carried here so it can be echoed back unchanged in the result Intent.
     */
    public static CurrencyDialog newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("currency_index", index);
        CurrencyDialog dialog = new CurrencyDialog();
        dialog.setArguments(args);
        return dialog;
    }

    private void updateClearButton() {
        // Depends on the menu inflated in onViewCreated; before that findItem would return null.
        toolbar.getMenu().findItem(R.id.clear).setVisible(!TextUtils.isEmpty(searchInput.getText()));
    }

    /**
     * Rebuilds the whole list on every call. A keyword keeps currencies whose toString contains
     * it, ignoring case in the default locale. With no keyword and, say, 10 registry items,
     * pinning gives USD, EUR, then the 10, with title position 1; the none entry makes 13 items
     * and adds title position 11, the last item before it.
     */
    private void filterCurrencies() {
        List<CurrencyItem> filtered = CurrencyRegistry.getAll();
        List<Integer> titlePositions = new ArrayList<>();
        String keyword = searchInput.getText().toString();
        if (!TextUtils.isEmpty(keyword)) {
            Iterator<CurrencyItem> it = filtered.iterator();
            while (it.hasNext()) {
                CurrencyItem currency = it.next();
                if (!currency.toString().toLowerCase(Locale.getDefault()).contains(keyword.toLowerCase(Locale.getDefault()))) {
                    it.remove();
                }
            }
        } else {
            // Without a search term the common currencies are pinned to the top
            for (String code : currencyCodes) {
                filtered.add(0, CurrencyRegistry.get(code));
            }
            titlePositions.add(currencyCodes.length - 1);
        }
        // The none entry is appended only when something matched, so a search with no matches
        // leaves both the items and the title positions empty.
        if (!filtered.isEmpty()) {
            CurrencyItem none = new CurrencyItem("", R.string.currency_none, R.drawable.vector_cancel);
            filtered.add(none);
            titlePositions.add(filtered.size() - 2);
        }
        // The message is rebuilt with the current keyword every time but only shown when the list
        // is empty.
        emptyView.setText(Res.Strings.get(R.string.currency_empty) + " \"" + keyword + "\"");
        emptyView.setVisibility(filtered.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.setTitlePositions(titlePositions);
        adapter.setItems(filtered);
    }

    @Override
    public void onCurrencySelected(CurrencyItem currency) {
        // Without a target fragment the choice is dropped and the dialog just closes.
        if (getTargetFragment() != null) {
            Intent data = new Intent()
                    .putExtra("currency_index", getArguments().getInt("currency_index"))
                    .putExtra("currency_code", currency.getCode());
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        }
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedState) {
        Dialog dialog = super.onCreateDialog(savedState);
        // Shows the keyboard at once and resizes the window around it rather than letting it cover
        // the list.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Window features must be requested before content is set, which the DialogFragment does
        // after this method.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        return inflater.inflate(R.layout.dialog_currency, container, false);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                dismiss();
                return true;
            case R.id.clear:
                // Emptying the field fires SearchWatcher, which refilters and hides this item
                // again.
                searchInput.setText("");
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.menu_search);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        searchInput = (EditText) view.findViewById(R.id.search_input);
        searchInput.addTextChangedListener(new SearchWatcher());
        emptyView = (TextView) view.findViewById(R.id.empty_view);
        adapter = new CurrencyAdapter(getActivity());
        adapter.setListener(this);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        // Runs once for the current text so the list is filled before any typing.
        filterCurrencies();
        updateClearButton();
    }

    private class SearchWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Only the final text matters, so both updates run after each edit rather than during
            // it.
            filterCurrencies();
            updateClearButton();
        }
    }
}
