/*
 * Drives a ratio screen with three modes: reducing a:b to its lowest terms x:y, solving a from b,
 * x and y, or solving b from a, x and y. setMode records the mode, shows the matching picker
 * entry, passes the mode's inputs to activateItems and the computed field to deactivateItems, then
 * calls recalculate. Every value change also runs recalculate, which writes the computed field and
 * then refreshes the hints and the swap chip. Views are looked up through a lazily built
 * id-to-view cache that is emptied when the view is destroyed. The mode is saved under "mode" and
 * restored in onViewCreated.
 */
package app.calculator.ui.fragments.screen.algebra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import app.calculator.ui.dialogs.screen.PickerDialog;
import app.calculator.ui.fragments.screen.base.ScreenItemFragment;
import app.calculator.ui.views.screen.items.ScreenItemValue;
import app.calculator.ui.views.screen.items.base.ScreenItem;

import com.google.android.material.chip.Chip;

import app.calculator.ViewIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public final class RatioFragment extends ScreenItemFragment {

    /**
     * Maps view ids to views found under getView(); it is created on first lookup and emptied by
     * clearCache.
     */
    private HashMap viewCache10;
    /**
     * The mode values 0, 1 and 2 double as indexes into modeItems and as picker positions, because
     * onSelectionMade passes the chosen index straight to setMode.
     */
    private final int modeRatio = 0;
    private final int modeNumerator = (0 + 1);
    private final int modeDenominator = (modeNumerator + 1);
    private int mode = modeRatio;
    /**
     * Picker entries in mode order; reordering them would change which mode each entry selects.
     */
    private final ArrayList<PickerDialog.PickerItem> modeItems = new ArrayList<>(Arrays.asList(
            new PickerDialog.PickerItem(all.in.one.calculator.R.drawable.ic_screen_algebra_ratio_ratio, all.in.one.calculator.R.string.screen_algebra_ratio, all.in.one.calculator.R.string.screen_algebra_ratio_desc),
            new PickerDialog.PickerItem(all.in.one.calculator.R.drawable.ic_screen_algebra_ratio_numerator, all.in.one.calculator.R.string.screen_algebra_ratio_numerator, all.in.one.calculator.R.string.screen_algebra_ratio_numerator_desc),
            new PickerDialog.PickerItem(all.in.one.calculator.R.drawable.ic_screen_algebra_ratio_denominator, all.in.one.calculator.R.string.screen_algebra_ratio_denominator, all.in.one.calculator.R.string.screen_algebra_ratio_denominator_desc)
    ));

    // Euclid's algorithm on doubles
    private final double gcd(double n, double m) {
        // A NaN in either argument makes the result NaN.
        if (!java.lang.Double.isNaN(n) && !java.lang.Double.isNaN(m)) {
            double m_2 = m;
            double n_2;
            // Each pass swaps the pair and then takes the remainder, so gcd(1920, 1080) runs
            // through remainders 840, 240, 120 and 0 and returns 120. When m starts at 0 or below,
            // the loop is skipped and n is returned unchanged.
            for(n_2 = n; m_2 > 0.0D; m_2 %= n_2) {
                double temp = n_2;
                n_2 = m_2;
                m_2 = temp;
            }

            return n_2;
        } else {
            return java.lang.Double.NaN;
        }
    }

    /**
     * The body must run after the view exists, since every branch and recalculate resolve fields
     * through findValueView.
     */
    private final void setMode(int mode) {
        this.mode = mode;
        ScreenItemValue modeView = (ScreenItemValue)this.findValueView(ViewIds.modeInput);
        this.modeItems.get(mode).applyTo(modeView);
        if (mode == this.modeRatio) {
            ScreenItem[] items = new ScreenItem[2];
            ScreenItemValue input = (ScreenItemValue)this.findValueView(ViewIds.aInput);
            items[0] = input;
            input = (ScreenItemValue)this.findValueView(ViewIds.bInput);
            items[1] = input;
            this.activateItems(items);
            items = new ScreenItem[2];
            input = (ScreenItemValue)this.findValueView(ViewIds.xInput);
            items[0] = input;
            input = (ScreenItemValue)this.findValueView(ViewIds.yInput);
            items[1] = input;
            this.deactivateItems(items);
        } else if (mode == this.modeNumerator) {
            ScreenItem[] items = new ScreenItem[3];
            ScreenItemValue input = (ScreenItemValue)this.findValueView(ViewIds.bInput);
            items[0] = input;
            input = (ScreenItemValue)this.findValueView(ViewIds.xInput);
            items[1] = input;
            input = (ScreenItemValue)this.findValueView(ViewIds.yInput);
            items[2] = input;
            this.activateItems(items);
            items = new ScreenItem[1];
            input = (ScreenItemValue)this.findValueView(ViewIds.aInput);
            items[0] = input;
            this.deactivateItems(items);
        } else if (mode == this.modeDenominator) {
            ScreenItem[] items = new ScreenItem[3];
            ScreenItemValue input = (ScreenItemValue)this.findValueView(ViewIds.aInput);
            items[0] = input;
            input = (ScreenItemValue)this.findValueView(ViewIds.xInput);
            items[1] = input;
            input = (ScreenItemValue)this.findValueView(ViewIds.yInput);
            items[2] = input;
            this.activateItems(items);
            items = new ScreenItem[1];
            input = (ScreenItemValue)this.findValueView(ViewIds.bInput);
            items[0] = input;
            this.deactivateItems(items);
        }

        this.recalculate();
    }

    /**
     * All four strings are read before any is written, so a trades places with x and b with y
     * without one value overwriting another first.
     */
    private final void swapValues() {
        String a = ((ScreenItemValue)this.findValueView(ViewIds.aInput)).getValue();
        String b = ((ScreenItemValue)this.findValueView(ViewIds.bInput)).getValue();
        String x = ((ScreenItemValue)this.findValueView(ViewIds.xInput)).getValue();
        String y = ((ScreenItemValue)this.findValueView(ViewIds.yInput)).getValue();
        ((ScreenItemValue)this.findValueView(ViewIds.aInput)).setValue(x);
        ((ScreenItemValue)this.findValueView(ViewIds.bInput)).setValue(y);
        ((ScreenItemValue)this.findValueView(ViewIds.xInput)).setValue(a);
        ((ScreenItemValue)this.findValueView(ViewIds.yInput)).setValue(b);
    }

    /**
     * When canClear() is true, every field shows the sample 1920, 1080, 16 and 9, which is a
     * consistent pair since gcd(1920, 1080) = 120. Otherwise the field computed in the current
     * mode shows "-" and the fields the user fills show "•".
     */
    private final void updateHints() {
        boolean canClear = this.canClear();
        String noHint = "-";
        String hint;
        if (canClear) {
            hint = "1920";
        } else if (this.mode == this.modeNumerator) {
            hint = noHint;
        } else {
            hint = "•";
        }

        ((ScreenItemValue)this.findValueView(ViewIds.aInput)).setHint(hint);
        if (canClear) {
            hint = "1080";
        } else if (this.mode == this.modeDenominator) {
            hint = noHint;
        } else {
            hint = "•";
        }

        ((ScreenItemValue)this.findValueView(ViewIds.bInput)).setHint(hint);
        if (canClear) {
            hint = "16";
        } else if (this.mode == this.modeRatio) {
            hint = noHint;
        } else {
            hint = "•";
        }

        ((ScreenItemValue)this.findValueView(ViewIds.xInput)).setHint(hint);
        ScreenItemValue yInput = (ScreenItemValue)this.findValueView(ViewIds.yInput);
        if (canClear) {
            hint = "9";
        } else if (this.mode == this.modeRatio) {
            hint = noHint;
        } else {
            hint = "•";
        }

        yInput.setHint(hint);
    }

    /**
     * Only the field that the current mode computes is written; the other fields are read as they
     * stand.
     */
    private final void recalculate() {
        double a;
        if (this.mode == this.modeRatio) {
            a = this.getItemValue((ScreenItemValue)this.findValueView(ViewIds.aInput));
            double b = this.getItemValue((ScreenItemValue)this.findValueView(ViewIds.bInput));
            // When a is 0, b is forced to 0 as well, so gcd(0, 0) returns 0 and both quotients
            // become 0/0, which is NaN. When a is nonzero and b is 0, gcd(a, 0) returns a, which
            // gives 1:0.
            boolean nonZero = false;
            if (a != 0.0D) {
                nonZero = true;
            }

            if (!nonZero) {
                b = 0.0D;
            }

            // Dividing both sides by their gcd reduces the ratio, for example 1920:1080 divided by
            // 120 gives 16:9.
            double divisor = this.gcd(a, b);
            ((ScreenItemValue)this.findValueView(ViewIds.xInput)).setValue(this.formatValue(a / divisor));
            ((ScreenItemValue)this.findValueView(ViewIds.yInput)).setValue(this.formatValue(b / divisor));
        } else if (this.mode == this.modeNumerator) {
            // The numerator comes from a = b·x/y, so b = 1080 with 16:9 gives 1920. A y of 0
            // yields an infinite or NaN double rather than an exception.
            double b = this.getItemValue((ScreenItemValue)this.findValueView(ViewIds.bInput));
            double x = this.getItemValue((ScreenItemValue)this.findValueView(ViewIds.xInput));
            double y = this.getItemValue((ScreenItemValue)this.findValueView(ViewIds.yInput));
            ((ScreenItemValue)this.findValueView(ViewIds.aInput)).setValue(this.formatValue(b * x / y));
        } else if (this.mode == this.modeDenominator) {
            // The denominator comes from b = a·y/x, so a = 1920 with 16:9 gives 1080.
            a = this.getItemValue((ScreenItemValue)this.findValueView(ViewIds.aInput));
            double x = this.getItemValue((ScreenItemValue)this.findValueView(ViewIds.xInput));
            double y = this.getItemValue((ScreenItemValue)this.findValueView(ViewIds.yInput));
            ((ScreenItemValue)this.findValueView(ViewIds.bInput)).setValue(this.formatValue(a * y / x));
        }

        // Both refreshes run after the computed field is written, because they read that field's
        // current state.
        this.updateHints();
        this.updateChipState();
    }

    /**
     * The swap chip is enabled only when the computed side holds text: both x and y in ratio mode,
     * a in numerator mode, and b in denominator mode.
     */
    private final void updateChipState() {
        boolean enabled = false;
        CheckBox swapChip = (Chip)this.findValueView(ViewIds.swapChip);
        boolean empty;
        String value;
        if (this.mode == this.modeRatio) {
            value = ((ScreenItemValue)this.findValueView(ViewIds.xInput)).getValue();
            empty = value == null || value.length() == 0;
            boolean bothFilled;
            if (!empty) {
                value = ((ScreenItemValue)this.findValueView(ViewIds.yInput)).getValue();
                empty = value == null || value.length() == 0;
                bothFilled = !empty;
            } else {
                bothFilled = false;
            }

            enabled = bothFilled;
        } else if (this.mode == this.modeNumerator) {
            value = ((ScreenItemValue)this.findValueView(ViewIds.aInput)).getValue();
            empty = value == null || value.length() == 0;
            enabled = !empty;
        } else {
            value = ((ScreenItemValue)this.findValueView(ViewIds.bInput)).getValue();
            empty = value == null || value.length() == 0;
            enabled = !empty;
        }

        swapChip.setEnabled(enabled);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(all.in.one.calculator.R.layout.fragment_screen_algebra_ratio, container, false);
    }

    /**
     * Returns null while the fragment has no view, and nothing is cached in that case. A lookup
     * that yields null is stored, but it reads as a miss, so that id is searched again on the next
     * call.
     */
    public View findValueView(int id) {
        if (this.viewCache10 == null) {
            this.viewCache10 = new HashMap();
        }

        View cached = (View)this.viewCache10.get(id);
        View view = cached;
        if (cached == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache10.put(id, view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the hierarchy being destroyed, so the cache is emptied and the
        // next view's lookups start fresh.
        this.clearCache();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The same key is read back in onViewCreated.
        outState.putInt("mode", this.mode);
    }

    @Override
    public void clearCache() {
        HashMap cache = this.viewCache10;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ScreenItemValue modeView = (ScreenItemValue)this.findValueView(ViewIds.modeInput);
        // The mode field is given the screen model before any listener or value is set.
        modeView.setScreen(this.getScreenModel());
        View.OnClickListener modeClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                RatioFragment fragment = RatioFragment.this;
                String title = fragment.getString(all.in.one.calculator.R.string.screen_title_calculate);
                // Dialog id 0 is the only picker this fragment opens, and onSelectionMade does not
                // check the id.
                fragment.showPicker(0, title, fragment.modeItems);
            }
        };
        modeView.setOnClickListener(modeClickListener);
        ((Chip)this.findValueView(ViewIds.swapChip)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                swapValues();
            }
        });
        int savedMode;
        // Without saved state the screen starts in ratio mode. The getInt default of 0 also maps
        // to ratio mode.
        if (savedInstanceState != null) {
            savedMode = savedInstanceState.getInt("mode");
        } else {
            savedMode = this.modeRatio;
        }

        // setMode runs last, after the listeners are attached, because it triggers the first
        // calculation on the fully set-up view.
        this.setMode(savedMode);
    }

    @Override
    public void onValueChanged(ScreenItem item, String value) {
        super.onValueChanged(item, value);
        // Every edit recomputes the dependent field, hints and chip right away.
        this.recalculate();
    }

    @Override
    protected void onValueSet(int viewId, double value) {
        // Entered numbers are stored as non-negative whole values: 2.7 becomes 2, while -2.5
        // floors to -3 and becomes 3. This keeps the gcd working on whole numbers.
        double wholeValue = Math.abs(Math.floor(value));
        super.onValueSet(viewId, wholeValue);
    }

    @Override
    protected void onSelectionMade(int dialogId, int index) {
        // The picker index is used directly as the mode value, which relies on modeItems being in
        // mode order.
        this.setMode(index);
    }
}
