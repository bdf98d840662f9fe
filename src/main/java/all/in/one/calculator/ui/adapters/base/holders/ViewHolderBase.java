package all.in.one.calculator.ui.adapters.base.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A list item's views; a click listener can be set on the whole item. */
public class ViewHolderBase extends RecyclerView.ViewHolder {

    public ViewHolderBase(View itemView) {

        super(itemView);
    }

    public void setClickListener(View.OnClickListener listener) {

        itemView.setOnClickListener(listener);
    }
}
