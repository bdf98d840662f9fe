/*
 * Loads screen records from a cursor into a list and shows them in one of the modes named in the
 * class comment. In managing mode the user can enable screens with a check box and reorder them by
 * dragging a handle. records keeps the cursor's order, while items holds the same objects in the
 * order currently shown; drags move items only, and getPositionMap reports the difference. setMode
 * must come before setRecyclerView and before the first view holders are created, since both the
 * drag attachment and the holder type depend on it.
 */
package all.in.one.calculator.ui.adapters;

import all.in.one.calculator.R;
import all.in.one.calculator.core.categories.model.ScreenItem;
import all.in.one.calculator.db.screens.ScreenDatabase;
import all.in.one.calculator.db.screens.records.ScreenRecord;
import all.in.one.calculator.ui.adapters.screens.holders.CategoryViewHolder;
import all.in.one.calculator.ui.adapters.screens.holders.base.ScreenViewHolder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens of a loaded cursor. Modes: 0 recents, 1 category, 2 favorites, 3 managing a category
 * (enable and reorder its screens), 4 search.
 */
public class ScreenAdapter extends RecyclerView.Adapter<ScreenViewHolder> {

    public interface ItemClickListener {
        void onScreenClick(ScreenViewHolder holder);
    }

    public interface ScreenSelectionListener {
        void onScreensLoaded(List<ScreenRecord> screens);
    }

    private final Context context;
    private final List<ScreenRecord> records = new ArrayList<>();
    private final List<ScreenRecord> items = new ArrayList<>();
    /**
     * This helper handles drags, but it acts only once setRecyclerView attaches it in mode 3.
     */
    private final ItemTouchHelper touchHelper = new ItemTouchHelper(new ReorderCallback());
    private Cursor cursor;
    /**
     * Holds the ScreenDatabase version seen at the last load, which isUpToDate compares with the
     * current one.
     */
    private int version = -1;
    private int mode;
    private int selectedScreenId;
    private ItemClickListener itemClickListener;
    private ScreenSelectionListener selectionListener;

    public ScreenAdapter(Context context) {
        this.context = context;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSelectedScreenId(int screenId) {
        selectedScreenId = screenId;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setSelectionListener(ScreenSelectionListener listener) {
        selectionListener = listener;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        if (mode == 3) {
            touchHelper.attachToRecyclerView(recyclerView);
        }
    }

    public Cursor getCursor() {
        return cursor;
    }

    /** Reads the screens of the cursor, which stays before its first row. */
    public void setCursor(Cursor cursor) {
        this.cursor = cursor;
        version = ScreenDatabase.getVersion();
        records.clear();

        if (cursor != null) {
            // Rewinding first makes the loop read from the first row, whatever position the cursor
            // was left at.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                records.add(new ScreenRecord(cursor));
            }
            cursor.moveToPosition(-1);
        }
        // Any order dragged into the previous list is dropped, and items starts again in cursor
        // order.
        items.clear();
        items.addAll(records);
        notifyDataSetChanged();

        if (cursor != null && selectionListener != null) {
            // The listener gets the adapter's own records list, which the next setCursor clears
            // and refills.
            selectionListener.onScreensLoaded(records);
        }
    }

    /** Where each row of the cursor shows now: rows move in the list before the cursor is loaded again. */
    public SparseIntArray getPositionMap() {
        SparseIntArray map = new SparseIntArray();
        for (int i = 0; i < records.size(); i++) {
            // Example: records A, B, C shown as B, C, A map 0→2, 1→0 and 2→1. items holds the same
            // record objects, so indexOf finds each one.
            map.put(i, items.indexOf(records.get(i)));
        }
        return map;
    }

    /** Whether no screen changed since the cursor was loaded. */
    public boolean isUpToDate() {
        // A null cursor, as after setCursor(null), always counts as out of date.
        return cursor != null && version == ScreenDatabase.getVersion();
    }

    /** Moves the screen at the position to the new position. */
    public void setSelectedPosition(int position, int newPosition) {
        // Removing first shifts later items down, so newPosition counts in the shortened list:
        // moving 0 to 2 in A, B, C gives B, C, A.
        items.add(newPosition, items.remove(position));
        notifyItemMoved(position, newPosition);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ScreenViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_holder_screen, parent, false);
        return mode == 3 ? new CategoryViewHolder(view) : new ScreenViewHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final ScreenViewHolder holder, int position) {
        ScreenRecord record = items.get(position);
        // The category name is hidden in modes 1 and 3, whose lists come from a single category.
        holder.bind(record.getScreen(), mode != 1 && mode != 3);
        holder.itemView.setActivated(record.getScreen().getId() == selectedScreenId);

        if (holder instanceof CategoryViewHolder) {
            final CategoryViewHolder manageHolder = (CategoryViewHolder) holder;
            manageHolder.manageView.setChecked(record.isEnabled());
            manageHolder.manageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A check box toggles itself before its click listener runs, so isChecked
                    // already holds the new state.
                    ScreenDatabase.setEnabled(manageHolder.getScreen(), manageHolder.manageView.isChecked());
                }
            });
            manageHolder.getReorderView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Pressing the handle starts the drag at once instead of waiting for a long
                    // press. Returning false leaves the event to the view's other handling.
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        touchHelper.startDrag(manageHolder);
                    }
                    return false;
                }
            });
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onScreenClick(holder);
                    }
                }
            });
        }
    }

    private class ReorderCallback extends ItemTouchHelper.SimpleCallback {

        ReorderCallback() {
            // Drags may go in all four directions, and the swipe flags are 0, so items cannot be
            // swiped away.
            super(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
            // Returning true tells the helper the move happened, so the drag goes on from the
            // target's position.
            setSelectedPosition(from.getAdapterPosition(), to.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
            // Runs when the dragged item is let go. The whole shown order is saved, even when
            // nothing moved.
            super.clearView(recyclerView, holder);
            List<ScreenItem> screens = new ArrayList<>();
            for (ScreenRecord item : items) {
                screens.add(item.getScreen());
            }
            ScreenDatabase.setOrder(screens);
        }
    }
}
