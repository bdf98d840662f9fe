/*
 * Presents a screen's pages in one of two states. State 1 is a list of page cards: one column on
 * compact layouts, a two-column grid otherwise. State 2 is tabs above a pager. Subclasses supply
 * the page count, names, descriptions, icons and fragments, which feed both the list adapter and
 * the pager adapter. Tapping a card calls showPage, which switches to state 2 and jumps to that
 * page without animation. handleBack returns to the list. The state is saved in
 * onSaveInstanceState and restored in onViewCreated.
 */
package all.in.one.calculator.fragments.screens.base;

import all.in.one.calculator.R;
import all.in.one.calculator.adapters.holders.PageViewHolder;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import libs.common.fragments.CommonFragment;
import libs.common.helpers.UiHelper;
import libs.common.utils.Checks;

public abstract class PagedScreenFragment extends CommonFragment {

    private RecyclerView list;
    private TabLayout tabs;
    private ViewPager pager;

    private ScreenPageAdapter pagerAdapter;

    /**
     * 1 means the list is shown, 2 means tabs and pager. It stays 0 until onViewCreated calls
     * setState.
     */
    private int state;

    /**
     * Checks.check rejects any value outside 1..2. The pager adapter is detached in the list
     * state, so page fragments exist only while the pager is visible.
     */
    private void setState(int state) {
        Checks.check(state >= 1 && state <= 2, "Invalid state");

        tabs.setVisibility(state != 1 ? View.VISIBLE : View.GONE);
        pager.setVisibility(state != 1 ? View.VISIBLE : View.GONE);
        list.setVisibility(state == 1 ? View.VISIBLE : View.GONE);

        // Attach the pager adapter only while the pager is shown
        pager.setAdapter(state != 1 ? pagerAdapter : null);

        // Save
        this.state = state;
    }

    protected abstract int getPageCount();

    protected abstract String getPageName(int index);

    protected abstract String getPageDescription(int index);

    protected abstract Drawable getPageIcon(int index);

    /**
     * Returns true only when the back press was consumed, by leaving the pager for the list. In
     * the list state it returns false so the caller handles back itself.
     */
    public boolean handleBack() {
        if (state == 2) {
            setState(1);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Subclasses may override this. The value is passed to the pager's setOffscreenPageLimit in
     * onViewCreated.
     */
    protected int getOffscreenPageLimit() {
        return 1;
    }

    protected abstract Fragment createPageFragment(int index);

    protected void showPage(int page) {
        // The state must change first, because the pager only has an adapter in state 2. Selecting
        // an item before that would find no pages.
        setState(2);
        pager.setCurrentItem(page, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_paged_screen, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("state", state);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views
        tabs = (TabLayout) view.findViewById(R.id.tabs);
        pager = (ViewPager) view.findViewById(R.id.pager);
        list = (RecyclerView) view.findViewById(R.id.list);

        // Tabs
        tabs.setupWithViewPager(pager);

        // Pager
        pager.setOffscreenPageLimit(getOffscreenPageLimit());

        // List
        list.setLayoutManager(UiHelper.Layout.isCompact() ? new LinearLayoutManager(getActivity()) : new GridLayoutManager(getActivity(), 2));
        list.setAdapter(new PageRecyclerAdapter());

        // Pager adapter
        pagerAdapter = new ScreenPageAdapter(getChildFragmentManager());

        // Load state if needed
        setState(savedInstanceState != null ? savedInstanceState.getInt("state") : 1);
    }

    /**
     * Built on the child fragment manager, so page fragments belong to this fragment.
     * FragmentPagerAdapter calls getItem only when no fragment is held yet for a position.
     */
    private class ScreenPageAdapter extends FragmentPagerAdapter {

        public ScreenPageAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return getPageCount();
        }

        @Override
        public Fragment getItem(int position) {
            return createPageFragment(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return PagedScreenFragment.this.getPageName(position);
        }
    }

    /**
     * createHolder ignores the view type. getItemViewType returns the position, so each position
     * gets its own view type and a holder is never reused for another position.
     */
    private class PageRecyclerAdapter extends RecyclerView.Adapter {

        public PageViewHolder createHolder(ViewGroup parent, int viewType) {
            return new PageViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.view_holder_screen_page, parent, false));
        }

        public void bindHolder(final PageViewHolder holder, final int position) {
            holder.bind(getPageIcon(position), getPageName(position), getPageDescription(position));
            holder.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's position at click time rather than the captured bind-time
                    // position, so the page shown matches where the card currently sits.
                    showPage(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return getPageCount();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((PageViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }
    }
}
