/*
 * Compares the unit prices of two offers, A and B, each given as a price and a quantity, and marks
 * the cheaper one. onViewCreated marks the four inputs editable and the two results read-only.
 * Results are computed only inside onValueChanged, so nothing is calculated until the first value
 * change. Each change divides price by quantity for both sides and uses isBetterUnitPrice to
 * choose each result's title and selection. updateHints then sets the hints for each side.
 */
package app.calculator.ui.fragments.screen.finance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import all.in.one.calculator.R;
import app.calculator.ui.fragments.screen.base.ScreenItemFragment;
import app.calculator.ui.views.screen.items.ScreenItemValue;
import app.calculator.ui.views.screen.items.base.ScreenItem;

import java.util.HashMap;

public final class UnitPriceFragment extends ScreenItemFragment {
    /**
     * Maps view ids to resolved views; it is created on first lookup and emptied in onDestroyView
     * so views from an old layout are not returned.
     */
    private HashMap<Integer, View> viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.fragment_screen_finance_unit_price, container, false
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
            if (root == null) {
                // Without a view there is nothing to search, so null is returned and nothing is
                // cached.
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
        ScreenItemValue priceA = (ScreenItemValue) findCachedViewById(R.id.priceA);
        ScreenItemValue priceB = (ScreenItemValue) findCachedViewById(R.id.priceB);
        ScreenItemValue qtyA = (ScreenItemValue) findCachedViewById(R.id.qtyA);
        ScreenItemValue qtyB = (ScreenItemValue) findCachedViewById(R.id.qtyB);
        activateItems(
                priceA,
                priceB,
                qtyA,
                qtyB
        );
        ScreenItemValue resultA = (ScreenItemValue) findCachedViewById(R.id.resultA);
        ScreenItemValue resultB = (ScreenItemValue) findCachedViewById(R.id.resultB);
        deactivateItems(resultA, resultB);
    }

    @Override
    public void onValueChanged(ScreenItem item, String key) {
        super.onValueChanged(item, key);

        ScreenItemValue priceA = (ScreenItemValue) findCachedViewById(R.id.priceA);
        ScreenItemValue qtyA = (ScreenItemValue) findCachedViewById(R.id.qtyA);
        ScreenItemValue priceB = (ScreenItemValue) findCachedViewById(R.id.priceB);
        ScreenItemValue qtyB = (ScreenItemValue) findCachedViewById(R.id.qtyB);

        // This is double division. A quantity of 0 gives Infinity for a nonzero price and NaN when
        // the price is also 0, and both results are passed on to the comparison below.
        double unitPriceA = getItemValue(priceA) / getItemValue(qtyA);
        double unitPriceB = getItemValue(priceB) / getItemValue(qtyB);

        ScreenItemValue resultA = (ScreenItemValue) findCachedViewById(R.id.resultA);
        // Example: A at 10 for 4 gives 2.5 and B at 9 for 3 gives 3, so A gets the best title and
        // is selected while B is not.
        boolean isBestA = isBetterUnitPrice(unitPriceA, unitPriceB);

        resultA.setTitle(
                getString(
                        isBestA
                                ? R.string.screen_finance_unit_price_best
                                : R.string.screen_finance_unit_price
                )
        );
        resultA.setSelected(isBestA);
        resultA.setValue(formatValue(unitPriceA));

        ScreenItemValue resultB = (ScreenItemValue) findCachedViewById(R.id.resultB);
        // The arguments are swapped for B. Because the comparison uses <=, equal unit prices mark
        // both results as best.
        boolean isBestB = isBetterUnitPrice(unitPriceB, unitPriceA);
        resultB.setTitle(
                getString(
                        isBestB
                                ? R.string.screen_finance_unit_price_best
                                : R.string.screen_finance_unit_price
                )
        );
        resultB.setSelected(isBestB);
        resultB.setValue(formatValue(unitPriceB));

        updateHints();
    }

    private boolean isBetterUnitPrice(double unitPrice, double comparedUnitPrice) {
        // A NaN price is never best. A real price beats a NaN one and otherwise wins on ties.
        // Infinity is not NaN, so it compares as larger than any finite price and loses to it.
        return !Double.isNaN(unitPrice) && (
                Double.isNaN(comparedUnitPrice) || unitPrice <= comparedUnitPrice
        );
    }

    private void updateHints() {
        ScreenItemValue priceA = (ScreenItemValue) findCachedViewById(R.id.priceA);
        ScreenItemValue qtyA = (ScreenItemValue) findCachedViewById(R.id.qtyA);
        ScreenItemValue resultA = (ScreenItemValue) findCachedViewById(R.id.resultA);
        ScreenItemValue priceB = (ScreenItemValue) findCachedViewById(R.id.priceB);
        ScreenItemValue qtyB = (ScreenItemValue) findCachedViewById(R.id.qtyB);
        ScreenItemValue resultB = (ScreenItemValue) findCachedViewById(R.id.resultB);

        // A side counts as empty only when both its price text and its quantity text are empty.
        boolean isZeroA = (priceA.getValue() == null || priceA.getValue().length() == 0)
                && (qtyA.getValue() == null || qtyA.getValue().length() == 0);
        boolean isZeroB = (priceB.getValue() == null || priceB.getValue().length() == 0)
                && (qtyB.getValue() == null || qtyB.getValue().length() == 0);

        // An empty side shows 0 hints on all its items; a side with any input shows dot hints on
        // its inputs and a dash on its result.
        priceA.setHint(isZeroA ? "0" : "•");
        qtyA.setHint(isZeroA ? "0" : "•");
        resultA.setHint(isZeroA ? "0" : "-");
        priceB.setHint(isZeroB ? "0" : "•");
        qtyB.setHint(isZeroB ? "0" : "•");
        resultB.setHint(isZeroB ? "0" : "-");
    }
}
