/*
 * Links a TabLayout to a PageLayout pager, found by ids that subclasses can override, and
 * registers the fragment as the pager's page change listener. Subclasses therefore implement the
 * OnPageChangeListener callbacks to react to page switches. Both views are looked up in
 * onViewCreated, so getTabsId and getPagerId must resolve to views in the subclass's layout.
 */
package all.in.one.calculator.fragments.screens.base;

import all.in.one.calculator.R;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import libs.common.ui.views.PageLayout;

public abstract class TabbedScreenFragment extends ScreenFragment implements ViewPager.OnPageChangeListener {

    private TabLayout tabs;
    private PageLayout pager;

    protected int getTabsId() {
        return R.id.tabs;
    }

    protected int getPagerId() {
        return R.id.pager;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Tabs
        tabs = (TabLayout) view.findViewById(getTabsId());
        pager = (PageLayout) view.findViewById(getPagerId());
        tabs.setupWithViewPager(pager);

        // Listener
        pager.addOnPageChangeListener(this);
    }
}
