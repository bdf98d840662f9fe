/*
 * Looks up the icon, title and description views of a page row once, when the holder is made, and
 * bind fills them. Clicks on the whole row go through the inherited setClickListener.
 */
package all.in.one.calculator.ui.adapters.holders;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.adapters.base.holders.ViewHolderBase;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of a paged screen in its list: icon, title and description. */
public class ScreenPageHolder extends ViewHolderBase {

    private final ImageView icon;
    private final TextView title;
    private final TextView description;

    public ScreenPageHolder(View view) {
        super(view);
        icon = (ImageView) view.findViewById(R.id.icon);
        title = (TextView) view.findViewById(R.id.title);
        description = (TextView) view.findViewById(R.id.description);
    }

    /**
     * Sets all three views on every call, so nothing from a recycled row's earlier page remains.
     */
    public void bind(Drawable icon, String title, String description) {
        this.icon.setImageDrawable(icon);
        this.title.setText(title);
        this.description.setText(description);
    }
}
