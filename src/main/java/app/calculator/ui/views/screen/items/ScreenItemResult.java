/*
 * Adds no behaviour of its own. Both constructors pass straight to ScreenItem, which gives result
 * rows a type of their own.
 */
package app.calculator.ui.views.screen.items;

import android.content.Context;
import android.util.AttributeSet;

import app.calculator.ui.views.screen.items.base.ScreenItem;

/** An item that shows a result. */
public class ScreenItemResult extends ScreenItem {

    public ScreenItemResult(Context context) {
        super(context);
    }

    public ScreenItemResult(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
