package app.calculator.presentation.views.screen.value.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.calculator.ui.views.screen.items.ScreenItemResult;

/** A row of a value screen's list holding a result: a long click copies it. */
public class ValueItemHost extends RecyclerView.ViewHolder {

    public interface Listener {
        boolean onResultLongClick(int index, String value);
    }

    public ValueItemHost(final ScreenItemResult item, final Listener listener) {
        super(item);
        item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return listener.onResultLongClick(getAdapterPosition(), item.getValue());
            }
        });
    }
}
