/*
 * Uses the child views declared in the layout as pages. Once inflation ends, an adapter reports
 * the child count as the page count and returns the existing child at each position, so no page
 * views are created or removed.
 */
package app.calculator.ui.views.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import e.t.a.a;
import e.t.a.b;

/**
 * 把布局里声明的子视图直接当作页面来显示的 pager。
 */
public final class ScreenPager extends b {


    public ScreenPager(Context context) {
        super(context);
    }

    public ScreenPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Set here rather than in a constructor, because the layout's children exist only once
        // inflation has finished.
        setAdapter(new a() {
            @Override
            public int a() {
                return getChildCount();
            }

            @Override
            public Object a(ViewGroup parent, int pos) {
                // Returns the existing child without adding it to parent, since it is already
                // attached.
                return getChildAt(pos);
            }

            // Left empty because each page stays a permanent child.
            @Override
            public void a(ViewGroup parent, int pos, Object obj) {
            }

            @Override
            public boolean a(View view, Object obj) {
                // Each page object is the child view itself, so equality matches a view to its
                // page.
                return view.equals(obj);
            }
        });
    }
}
