package all.in.one.calculator.ui.adapters.items;

import android.view.View;

/** A theme chosen in a list: the view it was chosen on, where the change starts to show. */
public class ThemeChangeEvent {

    public final View anchor;

    public ThemeChangeEvent(View anchor) {
        this.anchor = anchor;
    }
}
