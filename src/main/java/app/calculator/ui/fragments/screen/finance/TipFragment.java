/*
 * Splits a bill with a tip. From a bill amount, a tip percentage and a head count, it shows the
 * tip, the total and each person's share. onViewCreated marks the three inputs editable and the
 * three outputs read-only, and binds the tip field to the rate stored in FinanceSettings. Each
 * value change then runs recalculate, which rewrites all outputs and refreshes the input hints
 * through updateHints. Tip edits go back into FinanceSettings through onValueSet, while bill and
 * people are the only values that clearing resets.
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

public final class TipFragment extends ScreenItemFragment {
    /**
     * Maps view ids to resolved views; it is created on first lookup and emptied in onDestroyView
     * so views from an old layout are not returned.
     */
    private HashMap<Integer, View> viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.fragment_screen_finance_tip, container, false
        );
    }

    // Looks up a view by id and caches it until the view is destroyed.
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            // Without a view there is nothing to search, so null is returned and nothing is
            // cached.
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
        clearCache();
    }

    @Override
    public void clearCache() {
        HashMap<Integer, View> viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ScreenItemValue billInput = (ScreenItemValue) findCachedViewById(R.id.billInput);
        ScreenItemValue peopleInput = (ScreenItemValue) findCachedViewById(R.id.peopleInput);
        ScreenItemValue tipInput = (ScreenItemValue) findCachedViewById(R.id.tipInput);
        activateItems(billInput, peopleInput, tipInput);

        ScreenItemValue billOutput = (ScreenItemValue) findCachedViewById(R.id.billOutput);
        ScreenItemValue personOutput = (ScreenItemValue) findCachedViewById(R.id.personOutput);
        ScreenItemValue tipOutput = (ScreenItemValue) findCachedViewById(R.id.tipOutput);
        deactivateItems(billOutput, personOutput, tipOutput);
        tipInput.setValueSuffix(" %");
        // The observer is tied to the view's lifecycle owner and writes each stored tip rate,
        // formatted, into the tip field.
        FinanceSettings.getTip().observe(getViewLifecycleOwner(),
                tip -> ((ScreenItemValue) findCachedViewById(R.id.tipInput)).setValue(formatValue(tip))
        );
    }

    @Override
    public void onValueChanged(ScreenItem item, String key) {
        super.onValueChanged(item, key);
        recalculate();
    }

    private void recalculate() {
        ScreenItemValue billInput = (ScreenItemValue) findCachedViewById(R.id.billInput);
        ScreenItemValue peopleInput = (ScreenItemValue) findCachedViewById(R.id.peopleInput);
        ScreenItemValue tipInput = (ScreenItemValue) findCachedViewById(R.id.tipInput);

        final double bill = getItemValue(billInput);
        final double count = getItemValue(peopleInput);
        final double tip = getItemValue(tipInput);
        // A bill of 50 at 15% gives tipAmount 7.5, a total of 57.5 and, for 2 people, 28.75 each.
        // A people count of 0 makes the double division yield Infinity or NaN instead of throwing.
        final double tipAmount = tip / 100d * bill;
        ((ScreenItemValue) findCachedViewById(R.id.tipOutput)).setValue(formatValue(tipAmount));
        ((ScreenItemValue) findCachedViewById(R.id.billOutput)).setValue(
                formatValue(bill + tipAmount)
        );
        ((ScreenItemValue) findCachedViewById(R.id.personOutput)).setValue(
                formatValue(
                        (bill + tipAmount) / count
                )
        );
        // Hints are refreshed after every recalculation, so they follow whether the bill and
        // people fields are empty.
        updateHints();
    }

    private void updateHints() {
        // Both fields show a 0 hint while both are empty; once either one has text, both show a
        // dot hint instead.
        boolean clear = canClear();
        ((ScreenItemValue) findCachedViewById(R.id.billInput)).setHint(clear ? "0" : "•");
        ((ScreenItemValue) findCachedViewById(R.id.peopleInput)).setHint(clear ? "0" : "•");
    }

    @Override
    protected boolean canClear() {
        CharSequence bill = ((ScreenItemValue) findCachedViewById(R.id.billInput)).getValue();
        // Clearing is offered only when both bill and people are empty; the tip rate is not
        // checked because it is a stored setting.
        if (bill != null && bill.length() != 0) {
            return false;
        }
        CharSequence people = ((ScreenItemValue) findCachedViewById(R.id.peopleInput)).getValue();
        return people == null || people.length() == 0;
    }

    @Override
    protected void clearValues() {
        ((ScreenItemValue) findCachedViewById(R.id.billInput)).setValue(null);
        ((ScreenItemValue) findCachedViewById(R.id.peopleInput)).setValue(null);
    }

    @Override
    protected void onValueSet(int id, double value) {
        // Tip edits are stored in FinanceSettings so the rate persists and flows back into the
        // field through the observer.
        if (id == R.id.tipInput) FinanceSettings.setTip((float) value);
        else super.onValueSet(id, value);
    }
}
