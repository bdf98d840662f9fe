/*
 * Shows a set of subclass-defined pages in one of two modes: a list of entries (icon, name,
 * description) or a tabbed ViewPager. Tapping a list entry switches to the pager at that page, and
 * goBack returns to the list. The int state field decides which views are visible and whether the
 * pager has an adapter. It is saved in the instance state bundle and restored in onViewCreated.
 * Both adapters get counts, names, icons and page fragments by position from the abstract methods.
 */
package all.in.one.calculator.ui.fragments.screens.base;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.adapters.holders.ScreenPageHolder;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import libs.common.debug.Checks;
import libs.common.utils.DeviceUtils;
import libs.common.ui.fragments.CommonFragment;

public abstract class PagedScreenFragment extends CommonFragment {

    private TabLayout tabs;
    private ViewPager pager;
    private RecyclerView list;

    private ScreenPagerAdapter pagerAdapter;

    /**
     * Holds 1 for the list mode or 2 for the pager mode; it stays 0 until onViewCreated calls
     * setState, so goBack returns false before that.
     */
    private int state;

    protected abstract int getPageCount();

    protected abstract String getPageName(int page);

    protected abstract String getPageDescription(int page);

    protected abstract Drawable getPageIcon(int page);

    protected abstract Fragment createPage(int page);

    // State 1 shows the list of pages, state 2 shows the tabbed pager.
    private void setState(int state) {
        Checks.check(state >= 1 && state <= 2, "Invalid state");
        tabs.setVisibility(state == 1 ? View.GONE : View.VISIBLE);
        pager.setVisibility(state == 1 ? View.GONE : View.VISIBLE);
        list.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        // Detaching the adapter in list mode means no page fragments are kept while the list is
        // shown; re-linking the tabs afterwards keeps the tab strip in step with whatever adapter
        // the pager now has.
        pager.setAdapter(state == 1 ? null : pagerAdapter);
        tabs.setupWithViewPager(pager);
        this.state = state;
    }

    /**
     * Returns true when it handled back by leaving the pager for the list, and false in list mode
     * so the caller can handle back itself.
     */
    public boolean goBack() {
        if (state == 2) {
            setState(1);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Passed to setOffscreenPageLimit in onViewCreated; subclasses override it to keep more
     * neighbouring pages alive.
     */
    protected int getOffscreenLimit() {
        return 1;
    }

    /**
     * The mode must switch first so the pager has its adapter before the page is selected; passing
     * false jumps without a scroll animation, so tapping the third entry goes straight to page 2.
     */
    protected void showPage(int page) {
        setState(2);
        pager.setCurrentItem(page, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedState) {
        return inflater.inflate(R.layout.fragment_paged_screen, parent, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("state", state);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabs = (TabLayout) view.findViewById(R.id.tabs);
        pager = (ViewPager) view.findViewById(R.id.pager);
        list = (RecyclerView) view.findViewById(R.id.list);
        pager.setOffscreenPageLimit(getOffscreenLimit());
        // Phones get one column, other devices a two-column grid.
        list.setLayoutManager(DeviceUtils.Screen.isPhone() ? new LinearLayoutManager(getActivity()) : new GridLayoutManager(getActivity(), 2));
        list.setAdapter(new PageTabAdapter());
        // Uses the child fragment manager so the page fragments belong to this fragment.
        pagerAdapter = new ScreenPagerAdapter(getChildFragmentManager());
        // Must run after pagerAdapter is created, because state 2 attaches it; a fresh start shows
        // the list, and a recreated fragment returns to the saved mode.
        setState(savedInstanceState != null ? savedInstanceState.getInt("state") : 1);
    }

    private class PageTabAdapter extends RecyclerView.Adapter<ScreenPageHolder> {

        @Override
        public ScreenPageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_holder_screen_page, parent, false);
            return new ScreenPageHolder(view);
        }

        @Override
        public void onBindViewHolder(final ScreenPageHolder holder, int position) {
            holder.bind(getPageIcon(position), getPageName(position), getPageDescription(position));
            holder.setClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The position is read when the click happens, not captured at bind time, so a
                    // holder rebound to another row opens the right page.
                    showPage(holder.getAdapterPosition());
                }

            });
        }

        @Override
        public int getItemViewType(int position) {
            // Giving each position its own view type means a holder is only reused for the same
            // row.
            return position;
        }

        @Override
        public int getItemCount() {
            return getPageCount();
        }

    }

    private class ScreenPagerAdapter extends FragmentPagerAdapter {

        public ScreenPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getPageName(position);
        }

        @Override
        public int getCount() {
            return getPageCount();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for a fragment only when it has none for this position
            // yet.
            return createPage(position);
        }

    }

}
