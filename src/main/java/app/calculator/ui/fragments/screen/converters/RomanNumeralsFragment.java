/*
 * Converts between a Roman numeral text input and a decimal value item, keeping the two in step as
 * either one changes. When an item changes, onValueChanged sets the updating flag, writes the
 * converted value into the other item, then refreshes the hints from canClear. Views are found by
 * id once and cached until onDestroyView clears the cache, and findCachedView returns null while
 * the fragment has no root view. Decimal values are clamped to a whole number from 0 to 10000
 * before they reach the base class.
 */
package app.calculator.ui.fragments.screen.converters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import all.in.one.calculator.R;
import app.calculator.ui.fragments.screen.converters.base.CustomConverterFragment;
import app.calculator.ui.views.screen.items.ScreenItemInput;
import app.calculator.ui.views.screen.items.ScreenItemValue;
import app.calculator.ui.views.screen.items.base.ScreenItem;

import calc.core.ViewIds;
import calc.core.utils.roman.RomanConverter;

import java.util.HashMap;
import java.util.Objects;

public final class RomanNumeralsFragment extends CustomConverterFragment {

    /**
     * Maps view ids to views found under the fragment's root view, created lazily on the first
     * lookup.
     */
    private HashMap viewCache26;
    private boolean updating;
    private final String romanCharset = "ivxlcdmIVXLCDM-";

    /**
     * The int cast truncates toward zero, so 12.9 is converted as 12.
     */
    private final void updateRomanInput(double decimal) {
        ((ScreenItemInput) this.findCachedView(ViewIds.romanInput)).setValue(RomanConverter.Companion.toRoman((int) decimal));
    }

    /**
     * Empty text and numerals the converter rejects both leave NaN, which is still passed to
     * formatValue instead of skipping the update.
     */
    private final void updateDecimalInput(String roman) {
        boolean isEmpty = roman == null || roman.length() == 0;
        double decimal = Double.NaN;
        if (!isEmpty) {
            try {
                decimal = RomanConverter.Companion.fromRoman(roman);
            } catch (Exception e) {
                // invalid numerals leave the value as NaN
            }
        }

        ((ScreenItemValue) this.findCachedView(ViewIds.decimalInput)).setValue(this.formatValue(decimal));
    }

    /**
     * The example hints X and 10 appear only while canClear reports both items empty; once either
     * item holds a value, both hints become a dash.
     */
    private final void updateHints() {
        boolean clear = this.canClear();
        String hint;
        if (clear) {
            hint = "X";
        } else {
            hint = "-";
        }

        ((ScreenItemInput) this.findCachedView(ViewIds.romanInput)).setHint(hint);
        if (clear) {
            hint = "10";
        } else {
            hint = "-";
        }

        ((ScreenItemValue) this.findCachedView(ViewIds.decimalInput)).setHint(hint);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_converter_roman_num, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping cached views here keeps a recreated layout from being served views of the
        // destroyed one.
        this.clearCache();
    }

    public View findCachedView(int id) {
        if (this.viewCache26 == null) {
            this.viewCache26 = new HashMap();
        }

        // A missing root returns null without caching; a null from findViewById is stored, but
        // since get then yields null again, the next call searches again.
        View view = (View) this.viewCache26.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache26.put(id, view);
        }

        return view;
    }

    @Override
    public void clearCache() {
        if (this.viewCache26 != null) {
            this.viewCache26.clear();
        }

    }

    @Override
    protected void clearValues() {
        // Unlike the base reset to 1, this empties every active item and puts focus on the Roman
        // input.
        for (ScreenItem item : this.getActiveItems()) {
            item.setValue(null);
        }

        this.focusItem((ScreenItemInput) this.findCachedView(ViewIds.romanInput));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ScreenItem[] items = new ScreenItem[2];
        ScreenItemInput romanInput = (ScreenItemInput) this.findCachedView(ViewIds.romanInput);
        // text input with capital letters, limited to roman numeral characters
        romanInput.setValueType(4097);
        // The filter set holds both cases of the seven numeral letters plus a dash.
        romanInput.setValueFilter(this.romanCharset);
        items[0] = romanInput;
        items[1] = (ScreenItemValue) this.findCachedView(ViewIds.decimalInput);
        this.activateItems(items);
    }

    @Override
    public void onValueChanged(ScreenItem item, String value) {
        super.onValueChanged(item, value);
        // If setting the other item's value re-enters this method, the flag makes the nested call
        // skip conversion, so the two items do not keep updating each other.
        if (!this.updating) {
            this.updating = true;
            // Which item changed decides the direction: Roman text goes to the decimal item, and
            // the decimal value goes back to Roman.
            if (Objects.equals(item, (ScreenItemInput) this.findCachedView(ViewIds.romanInput))) {
                this.updateDecimalInput(item.getValue());
            } else if (Objects.equals(item, (ScreenItemValue) this.findCachedView(ViewIds.decimalInput))) {
                this.updateRomanInput(this.getItemValue(item));
            }

            if (this.B0()) {
                this.focusItem(item);
            }

            this.updating = false;
            // Hints are refreshed after every handled change, so they track whether both items are
            // now empty.
            this.updateHints();
        }

    }

    @Override
    protected boolean canClear() {
        // Returns true only when both the Roman input and the decimal item are null or empty.
        boolean clear = false;
        CharSequence value = ((ScreenItemInput) this.findCachedView(ViewIds.romanInput)).getValue();
        boolean isEmpty;
        if (value != null && value.length() != 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }

        if (isEmpty) {
            value = ((ScreenItemValue) this.findCachedView(ViewIds.decimalInput)).getValue();
            if (value != null && value.length() != 0) {
                isEmpty = false;
            } else {
                isEmpty = true;
            }

            if (isEmpty) {
                clear = true;
            }
        }

        return clear;
    }

    @Override
    protected void onValueSet(int id, double value) {
        // Floor first, then absolute value, then the cap: -3.7 floors to -4 and becomes 4, and
        // 12345.9 becomes 12345 and is capped at 10000. NaN passes through all three steps
        // unchanged, and the base class then turns it into 1.
        super.onValueSet(id, Math.min(10000.0D, Math.abs(Math.floor(value))));
    }
}
