/*
 * Remembers the action state that ItemTouchHelper last reported for a list, so subclasses and
 * callers can tell a drag from a swipe while one is in progress. attachTo creates the helper that
 * drives it.
 */
package all.in.one.calculator.ui.lists.touch.base;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/** Drags and swipes on a list's items; knows whether an item is being dragged or swiped. */
public abstract class ItemTouchCallbackBase extends ItemTouchHelper.Callback {

    private int actionState = ItemTouchHelper.ACTION_STATE_IDLE;

    public void attachTo(RecyclerView list) {

        new ItemTouchHelper(this).attachToRecyclerView(list);
    }

    public boolean isDragging() {

        return actionState == ItemTouchHelper.ACTION_STATE_DRAG;
    }

    public boolean isSwiping() {

        return actionState == ItemTouchHelper.ACTION_STATE_SWIPE;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

        super.onSelectedChanged(viewHolder, actionState);
        // When the gesture ends, the helper reports the idle state, which turns both checks false
        // again.
        this.actionState = actionState;
    }
}
