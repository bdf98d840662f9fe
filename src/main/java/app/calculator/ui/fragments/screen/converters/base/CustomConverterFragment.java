/*
 * Base behaviour for converter screens whose items take focus when tapped, with focus stored as an
 * item id. setFocusedItem gives the matching active item the screen model and selection and strips
 * both from every other item, then refreshes the options menu. The focus id survives recreation
 * under the saved-state key "focus"; without saved state, the values are reset to 1. A NaN value
 * that is set becomes 1, and the item it was set on then takes focus.
 */
package app.calculator.ui.fragments.screen.converters.base;

import android.os.Bundle;
import android.view.View;

import app.calculator.ui.dialogs.screen.PickerDialog;
import app.calculator.ui.fragments.screen.base.ScreenItemFragment;
import app.calculator.ui.views.screen.items.ScreenItemResult;
import app.calculator.ui.views.screen.items.base.ScreenItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import m.u.h_2;

public abstract class CustomConverterFragment extends ScreenItemFragment {

    private HashMap viewCache22;
    private int focusId;

    @Override
    public void E0(Bundle savedInstanceState) {
        super.E0(savedInstanceState);
        // A recreated screen gets its earlier focus id back, and only a fresh start resets the
        // values.
        if (savedInstanceState != null) {
            this.setFocusedItem(savedInstanceState.getInt("focus"));
        } else {
            this.clearValues();
        }

    }

    @Override
    protected void showPicker(int id, CharSequence title, ArrayList<PickerDialog.PickerItem> items) {
        PickerDialog.Companion.show(this, 10006, id, null, title, items);
    }

    @Override
    protected void activateItem(final ScreenItem item) {
        super.activateItem(item);
        if (!(item instanceof ScreenItemResult)) {
            // Result items get no listener, so tapping them never moves focus.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    CustomConverterFragment.this.focusItem(item);
                }
            });
        }

    }

    @Override
    protected void deactivateItem(ScreenItem item) {
        super.deactivateItem(item);
        if (!(item instanceof ScreenItemResult)) {
            // Mirrors activateItem: only non-result items had a listener to remove.
            item.setOnClickListener(null);
        }

    }

    protected void selectItem(ScreenItem item) {
        item.setScreen(this.getScreenModel());
        item.setSelected(true);
    }

    protected void deselectItem(ScreenItem item) {
        item.setScreen(null);
        item.setSelected(false);
    }

    /**
     * Passing 0, as focusItem does for null, leaves selected only items whose id is 0.
     */
    protected void setFocusedItem(int focusId) {
        this.focusId = focusId;
        for (ScreenItem item : this.getActiveItems()) {
            if (item.getId() == this.focusId) {
                this.selectItem(item);
            } else {
                this.deselectItem(item);
            }
        }

        this.refreshOptionsMenu();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearCache();
    }

    protected void focusItem(ScreenItem item) {
        this.setFocusedItem(item != null ? item.getId() : 0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in E0 under the same key.
        outState.putInt("focus", this.focusId);
    }

    @Override
    public void clearCache() {
        if (this.viewCache22 != null) {
            this.viewCache22.clear();
        }

    }

    @Override
    protected void clearValues() {
        ScreenItem item = h_2.r(this.getActiveItems());
        // If h_2.r yields no item, the reset does nothing.
        if (item != null) {
            item.setValue(this.formatValue(1.0D));
            this.focusItem(item);
        }

    }

    @Override
    protected boolean canClear() {
        ScreenItem item = h_2.r(this.getActiveItems());
        CharSequence value;
        if (item != null) {
            value = item.getValue();
        } else {
            value = null;
        }

        // True while that item still shows exactly the formatted 1.0 that clearValues writes.
        return Objects.equals(value, this.formatValue(1.0D));
    }

    @Override
    protected void onValueSet(int id, double value) {
        // NaN is replaced by 1 before the superclass sees it; focus then moves to the item whose
        // id was set.
        super.onValueSet(id, Double.isNaN(value) ? 1.0D : value);
        this.setFocusedItem(id);
    }
}
