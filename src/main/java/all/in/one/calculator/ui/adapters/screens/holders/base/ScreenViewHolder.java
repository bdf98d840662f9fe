/*
 * Holds the icon, name and category views of a screen row and the screen bound to it last, so
 * click and drag handlers can ask the holder which screen it shows.
 */
package all.in.one.calculator.ui.adapters.screens.holders.base;

import all.in.one.calculator.R;
import all.in.one.calculator.core.categories.model.ScreenItem;
import all.in.one.calculator.core.categories.screens.custom.CustomScreenItem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import libs.common.utils.ResourceUtils;

/** A screen in a list: its icon and name, and its category where the list mixes categories. */
public class ScreenViewHolder extends RecyclerView.ViewHolder {

    private final ImageView icon;
    private final TextView name;
    private final TextView category;
    private ScreenItem screen;

    public ScreenViewHolder(View view) {
        super(view);
        icon = (ImageView) view.findViewById(R.id.icon);
        name = (TextView) view.findViewById(R.id.name);
        category = (TextView) view.findViewById(R.id.category);
    }

    public void bind(ScreenItem screen, boolean showCategory) {
        this.screen = screen;
        // The icon comes from CustomScreenItem, so every screen bound here must be of that type or
        // the cast fails.
        icon.setImageDrawable(ResourceUtils.Res.getDrawable(((CustomScreenItem) screen).getIconRes()));
        name.setText(screen.getName());
        category.setText(screen.getCategory().getName());
        // GONE rather than INVISIBLE lets the row shrink when the category is hidden.
        category.setVisibility(showCategory ? View.VISIBLE : View.GONE);
    }

    public ScreenItem getScreen() {
        return screen;
    }

    public View getIconView() {
        return icon;
    }
}
