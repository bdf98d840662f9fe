/*
 * Base for calculator screens built from fixed item views, keeping each item in an active set or
 * an inactive set. activateItem binds an item to the screen model, gives it the primary style and
 * wires the listeners that fit its kind, while deactivateItem moves it to the inactive set with
 * the secondary style and detaches its screen model. Clicks on values open the input dialog under
 * the item's view id, long clicks copy the value, and each value change refreshes the options
 * menu. onValueSet later finds the item by that id and writes the formatted number back.
 */
package app.calculator.ui.fragments.screen.base;

import android.view.View;

import app.calculator.data.screens.models.FeedScreen;
import app.calculator.ui.views.screen.items.ScreenItemResult;
import app.calculator.ui.views.screen.items.ScreenItemValue;
import app.calculator.ui.views.screen.items.base.ScreenItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;

public abstract class ScreenItemFragment extends ScreenFragment implements ScreenItemValue.OnValueClickListener, ScreenItemValue.OnValueLongClickListener, ScreenItem.OnValueChangeListener {
    /**
     * Insertion-ordered, so clearing and the emptiness check walk items in the order they were
     * activated; each activate or deactivate call removes the item from the other set.
     */
    private final LinkedHashSet<ScreenItem> activeItems = new LinkedHashSet<>();

    private final LinkedHashSet<ScreenItem> inactiveItems = new LinkedHashSet<>();
    private HashMap itemCache;

    protected final LinkedHashSet<ScreenItem> getActiveItems() {
        return this.activeItems;
    }

    protected final LinkedHashSet<ScreenItem> getInactiveItems() {
        return this.inactiveItems;
    }

    /**
     * Reads the item's current text and turns it into a double through parseValue.
     */
    protected double getItemValue(ScreenItem item) {
        return this.parseValue(item.getValue());
    }

    protected void activateItem(ScreenItem item) {
        this.activeItems.add(item);
        this.inactiveItems.remove(item);
        item.setScreen(this.getScreenModel());
        item.setStyle(ScreenItem.Style.PRIMARY);
        if (item instanceof ScreenItemValue) {
            ((ScreenItemValue) item).setOnValueClickListener((ScreenItemValue.OnValueClickListener) this);
            ((ScreenItemValue) item).setOnValueLongClickListener((ScreenItemValue.OnValueLongClickListener) this);
            item.setOnValueChangeListener((ScreenItem.OnValueChangeListener) this);
            item.setEnabled(true);
        } else if (item instanceof ScreenItemResult) {
            // A result item that reaches this branch is not a ScreenItemValue, so plain view
            // listeners are wrapped to forward the item and its value into onValueClick and
            // onValueLongClick.
            item.setOnClickListener((View.OnClickListener) (new ItemClickListener(item, this)));
            item.setOnLongClickListener((View.OnLongClickListener) (new ItemLongClickListener(item, this)));
            item.setOnValueChangeListener((ScreenItem.OnValueChangeListener) this);
            item.setEnabled(true);
        } else {
            item.setOnValueChangeListener((ScreenItem.OnValueChangeListener) this);
            item.setEnabled(true);
        }

    }

    protected void activateItems(ScreenItem... items) {
        for (ScreenItem item : items) {
            this.activateItem(item);
        }

    }

    protected void deactivateItem(ScreenItem item) {
        this.inactiveItems.add(item);
        this.activeItems.remove(item);
        // Detaching the screen model stops an inactive item from being tied to the current screen.
        item.setScreen((FeedScreen) null);
        item.setStyle(ScreenItem.Style.SECONDARY);
        if (item instanceof ScreenItemValue) {
            ((ScreenItemValue) item).setOnValueClickListener((ScreenItemValue.OnValueClickListener) null);
            ((ScreenItemValue) item).setOnValueLongClickListener((ScreenItemValue.OnValueLongClickListener) this);
            item.setOnValueChangeListener((ScreenItem.OnValueChangeListener) null);
            item.setEnabled(false);
        } else if (item instanceof ScreenItemResult) {
            item.setOnClickListener(null);
            // A deactivated result stays enabled with a long-click listener of its own, so clicks
            // do nothing but a long press still reaches the fragment.
            item.setOnLongClickListener((View.OnLongClickListener) (new ItemDeselectLongClickListener(item, this)));
            item.setOnValueChangeListener(null);
            item.setEnabled(true);
        } else {
            item.setOnValueChangeListener((ScreenItem.OnValueChangeListener) null);
            item.setEnabled(false);
        }

    }

    protected void deactivateItems(ScreenItem... items) {
        for (ScreenItem item : items) {
            this.deactivateItem(item);
        }

    }

    protected void showItemEditor(ScreenItem item) {
        Object tag = item.getTag();
        // A CharSequence tag takes the place of the item's title in the dialog; any other tag, or
        // none, falls back to getTitle().
        CharSequence title = (CharSequence) (!(tag instanceof CharSequence) ? null : tag);
        if (title == null) {
            title = item.getTitle();
        }

        // The view id becomes the dialog id, which onValueSet later passes to findViewById to
        // reach the same item.
        this.showInputDialog(item.getId(), title, item.getValue());
    }

    @Override
    protected void clearValues() {
        Iterator<ScreenItem> iterator = this.activeItems.iterator();

        while (iterator.hasNext()) {
            // Only active items are emptied; inactive ones keep their text.
            iterator.next().setValue(null);
        }

    }

    @Override
    public void onValueClick(ScreenItem item, String value) {
        this.showItemEditor(item);
    }

    @Override
    public boolean onValueLongClick(ScreenItem item, String value) {
        return this.copyToClipboard(value);
    }

    @Override
    public void onValueChanged(ScreenItem item, String value) {
        // Refreshing the menu lets canClear be asked again after each edit.
        this.refreshOptionsMenu();
    }

    // True when every active item is empty.
    @Override
    protected boolean canClear() {
        Iterator<ScreenItem> iterator = this.activeItems.iterator();

        while (iterator.hasNext()) {
            CharSequence value = iterator.next().getValue();
            if (value != null && value.length() != 0) {
                return false;
            }
        }

        return true;
    }

    @Override
    protected void onValueSet(int id, double value) {
        View view = this.getView();
        if (view != null) {
            // With no view, or no item under that id, the incoming value is dropped.
            ScreenItem item = view.findViewById(id);
            if (item != null) {
                item.setValue(this.formatValue(value));
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearCache();
    }

    @Override
    public void clearCache() {
        HashMap cache = this.itemCache;
        if (cache != null) {
            cache.clear();
        }

    }
}
