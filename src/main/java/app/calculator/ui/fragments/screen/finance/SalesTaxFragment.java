/*
 * Computes a price with sales tax added, or splits a tax-inclusive price into net price and tax,
 * on a screen of value items. onViewCreated marks the inputs editable and the outputs read-only,
 * binds the tax field to the rate stored in FinanceSettings, and restores the add/subtract mode.
 * After that, each edit or mode switch runs recalculate, which reads the inputs and rewrites both
 * outputs. The mode field is shared state: setMode stores it and redraws, onValueClick toggles it,
 * and onSaveInstanceState writes it so a recreated view comes back in the same mode.
 */
package app.calculator.ui.fragments.screen.finance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import all.in.one.calculator.R;
import app.calculator.core.engine.data.finance.prefs.store.FinanceSettings;
import app.calculator.ui.fragments.screen.base.ScreenItemFragment;
import app.calculator.ui.views.screen.items.ScreenItemValue;
import app.calculator.ui.views.screen.items.base.ScreenItem;

import java.util.HashMap;

public final class SalesTaxFragment extends ScreenItemFragment {
    /**
     * Never assigned, so it holds 0; code compares mode against it to mean add, while modeSubtract
     * (1) means subtract.
     */
    private int modeAdd;
    /**
     * Maps view ids to resolved views; it is created on first lookup and emptied when the view is
     * destroyed, so views from an old layout are not returned.
     */
    private HashMap<Integer, View> viewCache;
    private final int modeSubtract = 1;
    /**
     * Starts in add mode (0), which is the mode used when there is no saved state.
     */
    private int mode = modeAdd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.fragment_screen_finance_sales_tax, container, false
        );
    }

    // Looks up a view by id and caches it until the view is destroyed.
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A missing entry, or an id whose earlier lookup found nothing and stored null, falls
        // through to a fresh lookup.
        if (view == null) {
            View root = getView();
            // Before the view exists or after it is gone there is nothing to search, so null is
            // returned and nothing is cached.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the cached views here means a later view hierarchy gets fresh lookups.
        clearFindViewByIdCache();
    }

    @Override
    public void clearFindViewByIdCache() {
        HashMap<Integer, View> viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ScreenItemValue priceInput = (ScreenItemValue) findCachedViewById(R.id.priceInput);
        ScreenItemValue taxInput = (ScreenItemValue) findCachedViewById(R.id.taxInput);
        ScreenItemValue modeInput = (ScreenItemValue) findCachedViewById(R.id.modeInput);
        activateItems(
                priceInput,
                taxInput,
                modeInput
        );

        ScreenItemValue priceOutput = (ScreenItemValue) findCachedViewById(R.id.priceOutput);
        ScreenItemValue taxOutput = (ScreenItemValue) findCachedViewById(R.id.taxOutput);
        deactivateItems(
                priceOutput,
                taxOutput
        );

        taxInput.setValueSuffix(" %");

        // The observer is bound to the view's lifecycle owner, so it writes into taxInput only
        // while this view is alive; each stored rate is shown formatted in the tax field.
        FinanceSettings.getSalesTax().observe(getViewLifecycleOwner(),
                tax -> ((ScreenItemValue) findCachedViewById(R.id.taxInput)).setValue(
                        formatValue(tax)
                )
        );

        // Restores the mode written by onSaveInstanceState; setMode also runs a first
        // recalculation so the outputs match the inputs.
        setMode((savedInstanceState != null)
                ? savedInstanceState.getInt("mode")
                : mode
        );
    }

    private void setMode(int mode) {
        this.mode = mode;
        ScreenItemValue modeInput = (ScreenItemValue) findCachedViewById(R.id.modeInput);
        modeInput.setValue(
                getString(
                        (mode == modeAdd)
                                ? R.string.screen_common_add
                                : R.string.screen_common_subtract
                )
        );
        // Both outputs depend on the mode, so every mode change recomputes them.
        recalculate();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mode", mode);
    }

    @Override
    public void onValueClick(ScreenItem item, String key) {
        ScreenItemValue modeInput = (ScreenItemValue) findCachedViewById(R.id.modeInput);
        // Tapping the mode item flips between add and subtract instead of going through the base
        // class's value handling.
        if (item.equals(modeInput)) {
            setMode(mode == modeAdd
                    ? modeSubtract
                    : modeAdd);
        } else super.onValueClick(item, key);
    }

    @Override
    public void onValueChanged(ScreenItem item, String key) {
        super.onValueChanged(item, key);
        recalculate();
    }

    private void recalculate() {
        ScreenItemValue priceInput = (ScreenItemValue) findCachedViewById(R.id.priceInput);
        ScreenItemValue taxInput = (ScreenItemValue) findCachedViewById(R.id.taxInput);
        ScreenItemValue priceOutput = (ScreenItemValue) findCachedViewById(R.id.priceOutput);
        ScreenItemValue taxOutput = (ScreenItemValue) findCachedViewById(R.id.taxOutput);

        final double price = getItemValue(priceInput);
        final double tax = getItemValue(taxInput);
        // In subtract mode the price is taken as gross and the net price is extracted.
        final double taxValue = (mode == modeAdd)
                ? tax * price / 100
                : price / (1 + tax / 100);

        // Add mode: price 100 at 10% gives taxValue 10, so this shows 110 and the tax output shows
        // 10. Subtract mode: price 110 at 10% gives taxValue 110 / 1.1 = 100, which is the net
        // price shown here, and the tax output shows 110 - 100 = 10.
        priceOutput.setValue(
                formatValue(
                        (mode == modeAdd)
                                ? (price + taxValue)
                                : taxValue
                )
        );

        taxOutput.setValue(
                formatValue(
                        (mode == modeAdd)
                                ? taxValue
                                : (price - taxValue)
                )
        );
    }

    @Override
    protected boolean canClear() {
        // Only the price counts. The tax rate is a stored setting and the mode is a toggle, so
        // neither affects clearing, and clearValues leaves both unchanged.
        CharSequence price = ((ScreenItemValue) findCachedViewById(R.id.priceInput)).getValue();
        return price == null || price.length() == 0;
    }

    @Override
    protected void clearValues() {
        ((ScreenItemValue) findCachedViewById(R.id.priceInput)).setValue(null);
    }

    @Override
    public boolean onValueLongClick(ScreenItem item, String key) {
        ScreenItemValue modeInput = (ScreenItemValue) findCachedViewById(R.id.modeInput);
        // The mode item skips the base long-click handling and returns false; every other item
        // keeps the base behaviour.
        return item.equals(modeInput)
                ? false
                : super.onValueLongClick(item, key);
    }

    @Override
    protected void onValueSet(int id, double value) {
        // Edits to the tax field are stored in FinanceSettings rather than passed to the base
        // class, so the rate persists and comes back through the observer set up in onViewCreated.
        if (id == R.id.taxInput) FinanceSettings.setSalesTax((float) value);
        else super.onValueSet(id, value);
    }
}
