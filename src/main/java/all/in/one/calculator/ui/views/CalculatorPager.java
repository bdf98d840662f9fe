/*
 * Pager for calculator pages on a black background with a custom transition and a gutter adjusted
 * per page. Pages sliding off to the left fade out while being pushed back almost to their place,
 * so the next page appears to slide over them.
 */
package all.in.one.calculator.ui.views;

import android.content.Context;
import android.graphics.Color;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import libs.common.utils.ActivityUtils;
import libs.common.utils.ReflectionUtils;
import libs.common.utils.DeviceUtils;
import libs.common.ui.views.PageLayout;

public class CalculatorPager extends PageLayout implements ViewPager.PageTransformer
{
    public CalculatorPager(Context context)
    {
        super(context);
    }

    public CalculatorPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        setBackgroundColor(Color.BLACK);
        setPageTransformer(false, this);
        addOnPageChangeListener(new GutterAdjuster());
    }

    /**
     * For position -0.5 the page shifts right by 0.475 of the width with alpha 0.5; at -1 or
     * beyond it is fully transparent. The current and right-hand pages are drawn unchanged.
     */
    @Override
    public void transformPage(View page, float position)
    {
        if (position < 0)
        {
            page.setTranslationX(getWidth() * -position * 0.95f);
            page.setAlpha(Math.max(position + 1, 0));
        }
        else
        {
            page.setTranslationX(0);
            page.setAlpha(1);
        }
    }

    private class GutterAdjuster implements OnPageChangeListener
    {
        @Override
        public void onPageSelected(int position)
        {
            // Writes ViewPager's private gutter fields by reflection: 20 dp normally, 0 on the
            // last page in right-to-left layouts, never wider than the pager.
            if (getAdapter() != null)
            {
                boolean lastPage = position == getAdapter().getCount() - 1;
                boolean rtl = ActivityUtils.Views.isRtl(CalculatorPager.this);
                int pixels = lastPage && rtl ? 0 : 20;
                pixels = Math.min(getWidth(), DeviceUtils.Screen.dpToPx(pixels));

                ReflectionUtils.setField(CalculatorPager.this, ViewPager.class, "mDefaultGutterSize", pixels);
                ReflectionUtils.setField(CalculatorPager.this, ViewPager.class, "mGutterSize", pixels);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
            // Ignored
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {
            // Ignored
        }
    }
}
