package all.in.one.calculator.ui.adapters.screens.holders;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.adapters.screens.holders.base.ScreenViewHolder;

import android.view.View;
import android.widget.CheckBox;

/** A screen of a category while managing them: a check box enables it, a handle drags it elsewhere. */
public class CategoryViewHolder extends ScreenViewHolder {

    public final CheckBox manageView;
    private final View reorderView;

    public CategoryViewHolder(View view) {
        super(view);
        manageView = (CheckBox) view.findViewById(R.id.manage);
        reorderView = view.findViewById(R.id.reorder);
        manageView.setVisibility(View.VISIBLE);
        reorderView.setVisibility(View.VISIBLE);
    }

    public View getReorderView() {
        return reorderView;
    }
}
