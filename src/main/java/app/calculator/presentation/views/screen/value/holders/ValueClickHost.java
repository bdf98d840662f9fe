/*
 * Turns the item's value click and long click into row callbacks that carry an index. The
 * constructor registers the holder once as both of the item's listeners. bind records the row
 * index before each display, so every callback reports the index from the last bind, along with
 * the value text the item passes.
 */
package app.calculator.presentation.views.screen.value.holders;

import androidx.recyclerview.widget.RecyclerView;

import app.calculator.ui.views.screen.items.ScreenItemValue;
import app.calculator.ui.views.screen.items.base.ScreenItem;

/** A row of a value screen's list holding one of the values: a click edits it, a long click copies it. */
public class ValueClickHost extends RecyclerView.ViewHolder implements ScreenItemValue.OnValueClickListener, ScreenItemValue.OnValueLongClickListener {

    public interface Listener {
        void onValueClick(int index, String value);

        boolean onValueLongClick(int index, String value);
    }

    private final Listener listener;
    /**
     * Only bind sets this, so a callback that fires before the first bind reports index 0.
     */
    private int index;

    public ValueClickHost(ScreenItemValue item, Listener listener) {
        super(item);
        this.listener = listener;
        item.setOnValueClickListener(this);
        item.setOnValueLongClickListener(this);
    }

    public void bind(int index, String label, String value) {
        this.index = index;
        ScreenItemValue item = (ScreenItemValue) this.itemView;
        item.setTitle(label);
        item.setValue(value);
    }

    @Override
    public void onValueClick(ScreenItem item, String value) {
        this.listener.onValueClick(this.index, value);
    }

    @Override
    public boolean onValueLongClick(ScreenItem item, String value) {
        // The listener's answer is passed back to the view as whether the long click was consumed.
        return this.listener.onValueLongClick(this.index, value);
    }
}
