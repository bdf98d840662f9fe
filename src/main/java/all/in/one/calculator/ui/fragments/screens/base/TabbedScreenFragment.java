/*
 * Finds a tab strip and a pager in the inflated layout, links them so tabs mirror the pager's
 * pages, and registers the fragment itself for page-change callbacks, which concrete subclasses
 * must implement.
 */
package all.in.one.calculator.ui.fragments.screens.base;

import all.in.one.calculator.R;

import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import libs.common.ui.views.PageLayout;

public abstract class TabbedScreenFragment extends ScreenFragment implements ViewPager.OnPageChangeListener {

    private TabLayout tabLayout;
    private PageLayout pageLayout;


    /**
     * Subclasses can override this and getPagerId to use layouts with other view ids.
     */
    protected int getTabsId() {
        return R.id.tabs;
    }

    protected int getPagerId() {
        return R.id.pager;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout must contain both ids with these view types, or the casts or the calls that
        // follow fail.
        tabLayout = (TabLayout) view.findViewById(getTabsId());
        pageLayout = (PageLayout) view.findViewById(getPagerId());

        tabLayout.setupWithViewPager(pageLayout);
        pageLayout.addOnPageChangeListener(this);
    }
}
