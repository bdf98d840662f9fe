/*
 * Builds a value screen's list from two kinds of row: result rows at the top, as many as
 * callbacks.getItemType returns, and one value row per entry of the view model's LiveData list.
 * Result rows are filled by callbacks.onItemChanged, which gets the full value list. Value rows
 * show an entry's label and its value through the callbacks' formatter. A swipe removes a value
 * through viewModel.updateValues, and the shown list changes only when the observer receives the
 * new list.
 */
package app.calculator.presentation.adapters.screen.value;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import all.in.one.calculator.ui.lists.touch.base.ItemTouchCallbackBase;
import all.in.one.calculator.utils.format.NumberFormatter;

import app.calculator.data.screens.models.FeedScreen;
import app.calculator.presentation.viewmodels.screen.value.ValueViewModel;
import app.calculator.presentation.views.screen.value.holders.ValueClickHost;
import app.calculator.presentation.views.screen.value.holders.ValueItemHost;
import app.calculator.ui.views.screen.items.ScreenItemResult;
import app.calculator.ui.views.screen.items.ScreenItemValue;
import app.calculator.ui.views.screen.items.base.ScreenItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of a value screen: first the results (as many as the screen's item type says), then a row
 * per value. A swipe sideways removes a value. The fragment is the rows' click listener.
 */
public class ValueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Callbacks {
        int getItemType();

        NumberFormatter getFormatter();

        FeedScreen getScreen();

        void onItemChanged(int position, ScreenItem item, List<ValueViewModel.Entry> values);
    }

    private final Fragment fragment;
    private final ValueViewModel viewModel;
    private final Callbacks callbacks;
    private List<ValueViewModel.Entry> values = new ArrayList<>();

    public ValueAdapter(Fragment fragment, ValueViewModel viewModel, Callbacks callbacks) {
        this.fragment = fragment;
        this.viewModel = viewModel;
        this.callbacks = callbacks;
        // The observer is tied to the fragment's view lifecycle, so the adapter must be built
        // while the fragment has a view, and updates stop when that view is destroyed.
        viewModel.getValues().observe(fragment.getViewLifecycleOwner(), new Observer<List<ValueViewModel.Entry>>() {
            @Override
            public void onChanged(List<ValueViewModel.Entry> list) {
                values = list;
                notifyDataSetChanged();
            }
        });
    }

    public void attachTo(RecyclerView recycler) {
        new ItemTouchCallback().attachTo(recycler);
    }

    @Override
    public int getItemCount() {
        // Example: with 1 result row and 3 values there are 4 rows; position 0 is the result, and
        // positions 1 to 3 show values 0 to 2.
        return this.callbacks.getItemType() + this.values.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < this.callbacks.getItemType() ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (viewType == 0) {
            ScreenItemResult item = new ScreenItemResult(parent.getContext());
            item.setLayoutParams(params);
            // The fragment is cast to both holder listener types, so it must implement
            // ValueItemHost.Listener and ValueClickHost.Listener.
            return new ValueItemHost(item, (ValueItemHost.Listener) this.fragment);
        }

        ScreenItemValue item = new ScreenItemValue(parent.getContext());
        item.setLayoutParams(params);
        return new ValueClickHost(item, (ValueClickHost.Listener) this.fragment);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ValueItemHost) {
            ScreenItem item = (ScreenItem) holder.itemView;
            item.setScreen(this.callbacks.getScreen());
            // The caller works out what the result row shows from the whole value list.
            this.callbacks.onItemChanged(position, item, this.values);
        } else {
            int index = position - this.callbacks.getItemType();
            ValueViewModel.Entry entry = this.values.get(index);
            ((ValueClickHost) holder).bind(index, entry.getLabel(), this.callbacks.getFormatter().format(entry.value()));
        }
    }

    private class ItemTouchCallback extends ItemTouchCallbackBase {

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
            // Only value rows can be swiped, left or right; result rows cannot, and no row can be
            // dragged.
            return makeMovementFlags(0, holder instanceof ValueClickHost ? ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
            // The entry is removed from a copy, so the shown list stays untouched until the view
            // model's new list arrives through the observer. With 1 result row, swiping position 2
            // removes entry 1.
            List<ValueViewModel.Entry> entries = new ArrayList<>(values);
            entries.remove(holder.getAdapterPosition() - callbacks.getItemType());
            viewModel.updateValues(entries);
        }
    }
}
