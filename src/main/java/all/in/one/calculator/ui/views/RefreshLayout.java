/*
 * Thin SwipeRefreshLayout subclass with the two standard view constructors, so it can be built in
 * code or inflated from XML.
 */
package all.in.one.calculator.ui.views;

import android.content.Context;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class RefreshLayout extends SwipeRefreshLayout
{
    public RefreshLayout(Context context)
    {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
