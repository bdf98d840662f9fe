/*
 * Converts fuel economy among litres per 100 km, km per litre, and US and imperial miles per
 * gallon. When the view is created, four value items are registered with the base converter. Any
 * edit is turned into km per litre, and every other active item is recomputed from it. View
 * lookups are cached by id until the view is destroyed.
 */
package app.calculator.ui.fragments.screen.converters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import all.in.one.calculator.R;
import app.calculator.ui.fragments.screen.converters.base.CustomConverterFragment;
import app.calculator.ui.views.screen.items.ScreenItemValue;
import app.calculator.ui.views.screen.items.base.ScreenItem;

import calc.core.ViewIds;

import java.util.HashMap;

public final class FuelFragment extends CustomConverterFragment {

    /**
     * Maps view ids to views found under the fragment's root view; it is created lazily on first
     * lookup.
     */
    private HashMap viewCache23;
    private boolean updating;
    // miles per gallon (US / imperial) that equal one kilometre per litre
    private final double mpgUsConstant = 2.35215D;
    private final double mpgImpConstant = 2.82481D;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_converter_fuel, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping cached views here stops a later view from being served views from the destroyed
        // layout.
        this.clearCache();
    }

    public View findCachedView(int id) {
        if (this.viewCache23 == null) {
            this.viewCache23 = new HashMap();
        }

        View view = (View) this.viewCache23.get(id);
        if (view == null) {
            View root = this.getView();
            // With no root view, nothing is looked up or cached, so a later call tries again.
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache23.put(id, view);
        }

        return view;
    }

    @Override
    public void clearCache() {
        if (this.viewCache23 != null) {
            this.viewCache23.clear();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ScreenItem[] items = new ScreenItem[4];
        items[0] = (ScreenItemValue) this.findCachedView(ViewIds.l100kmInput);
        items[1] = (ScreenItemValue) this.findCachedView(ViewIds.kmlInput);
        items[2] = (ScreenItemValue) this.findCachedView(ViewIds.mpgUsInput);
        items[3] = (ScreenItemValue) this.findCachedView(ViewIds.mpgImpInput);
        this.activateItems(items);
    }

    @Override
    public void onValueChanged(ScreenItem item, String value) {
        super.onValueChanged(item, value);
        // While a pass runs, the flag makes nested calls do nothing, so values being written are
        // not converted again.
        if (!this.updating) {
            this.updating = true;
            // normalize the entered value to kilometres per litre
            double kmPerLitre = this.getItemValue(item);
            // A km-per-litre entry needs no case, as it is already normalized; an entry of 0 in
            // L/100 km gives Infinity.
            switch (item.getId()) {
                case R.id.l100kmInput:
                    kmPerLitre = 100.0D / kmPerLitre;
                    break;
                case R.id.mpgImpInput:
                    kmPerLitre /= mpgImpConstant;
                    break;
                case R.id.mpgUsInput:
                    kmPerLitre /= mpgUsConstant;
            }

            // For example, 8 L/100 km gives 12.5 km/L, which becomes 29.401875 US mpg and
            // 35.310125 imperial mpg.
            for (ScreenItem target : this.getActiveItems()) {
                double converted = kmPerLitre;
                switch (target.getId()) {
                    case R.id.l100kmInput:
                        converted = 100.0D / kmPerLitre;
                        break;
                    case R.id.mpgImpInput:
                        converted = mpgImpConstant * kmPerLitre;
                        break;
                    case R.id.mpgUsInput:
                        converted = mpgUsConstant * kmPerLitre;
                }

                // The edited item keeps its text as typed and is not reformatted.
                if (target != item) {
                    target.setValue(this.formatValue(converted));
                }
            }

            this.updating = false;
        }

    }
}
