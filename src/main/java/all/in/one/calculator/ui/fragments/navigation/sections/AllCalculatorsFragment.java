/*
 * Shows calculator categories as tabs over a ViewPager, with each page a CategoryFragment built
 * from this fragment's arguments. In manage mode every category is listed with a separate layout;
 * otherwise disabled categories are filtered out. The current category is saved to settings on
 * pause and restored on resume, and bus message 2001 jumps to a given category. If no category
 * remains, the tabs and pager are hidden and an empty view offers a button that opens
 * ManageActivity.
 */
package all.in.one.calculator.ui.fragments.navigation.sections;

import all.in.one.calculator.R;
import all.in.one.calculator.components.AppSettings;
import all.in.one.calculator.core.categories.CategoryRegistry;
import all.in.one.calculator.core.categories.model.CategoryItem;
import all.in.one.calculator.ui.activities.ManageActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

import libs.common.events.EventBus;
import libs.common.ui.fragments.CommonFragment;
import libs.common.utils.ResourceUtils;

public class AllCalculatorsFragment extends CommonFragment implements View.OnClickListener {
    /**
     * Set in onViewCreated; onPause, onResume, selectSection and the pager adapter all read it
     * afterwards.
     */
    private List<CategoryItem> sections;
    private ViewPager pager;

    /**
     * Shortcut that leaves manage mode off.
     */
    public static AllCalculatorsFragment newInstance(int selectedScreen, int columns) {
        return newInstance(selectedScreen, columns, false);
    }

    public static AllCalculatorsFragment newInstance(int selectedScreen, int columns, boolean manageItems) {
        Bundle args = new Bundle();
        args.putInt("screen_id", selectedScreen);
        args.putInt("columns", columns);
        args.putBoolean("manage_items", manageItems);

        AllCalculatorsFragment f = new AllCalculatorsFragment();
        f.setArguments(args);
        return f;
    }

    /**
     * Mutates the list returned by CategoryRegistry.getAll. It removes through the iterator,
     * because calling remove on the list inside the loop would throw
     * ConcurrentModificationException.
     */
    private List<CategoryItem> loadSections() {
        List<CategoryItem> categories = CategoryRegistry.getAll();

        // Filter disabled category items if we're not managing.
        if (!isManageItems()) {
            Iterator<CategoryItem> it = categories.iterator();
            while (it.hasNext()) {
                if (!AppSettings.NavigationSettings.isCategoryEnabled(it.next().getId())) {
                    it.remove();
                }
            }
        }

        return categories;
    }

    private void selectSection(int sectionId) {
        CategoryItem selectedItem = CategoryRegistry.getCategory(sectionId);
        // An unknown or filtered-out id falls back to the first page, e.g. a saved category that
        // has since been disabled opens page 0.
        int position = sections.contains(selectedItem) ? sections.indexOf(selectedItem) : 0;

        pager.setCurrentItem(position);
    }

    private boolean isManageItems() {
        // Missing arguments give an empty bundle, so manage mode defaults to false.
        return getArgumentsOrEmpty().getBoolean("manage_items");
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);

        if (message.what == 2001) {
            // message.obj must be a non-null Integer, because the cast unboxes it.
            selectSection((int) message.obj);
        }
    }

    @Override
    protected void attachListener(EventBus bus) {
        super.attachListener(bus);

        bus.register(2001, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.empty_view_button) {
            startActivity(new Intent(getActivity(), ManageActivity.class));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(isManageItems()
                ? R.layout.fragment_all_calculators_manage
                : R.layout.fragment_all_calculators, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the id of the visible page. With no sections, get would fail, so 1000 is stored
        // instead.
        AppSettings.NavigationSettings.setSelectedCategory(!sections.isEmpty() ? sections.get(pager.getCurrentItem()).getId() : 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen reselects the last saved category,
        // or page 0 if it is no longer listed.
        selectSection(AppSettings.NavigationSettings.getSelectedCategory());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        sections = loadSections();

        pager = (ViewPager) view.findViewById(R.id.category_pager);
        // Setting the limit to the page count keeps every category fragment alive, so swiping
        // between tabs does not rebuild them.
        pager.setOffscreenPageLimit(sections.size());
        pager.setAdapter(new CategoryPagerAdapter(getChildFragmentManager()));

        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.category_tabs);
        // Tabs take their labels from getPageTitle and follow the pager's position.
        tabLayout.setupWithViewPager(pager);

        if (sections.isEmpty()) {
            // No enabled sections.
            View emptyView = view.findViewById(R.id.empty_view);
            ImageView emptyIcon = (ImageView) view.findViewById(R.id.empty_view_icon);
            TextView emptyText = (TextView) view.findViewById(R.id.empty_view_text);
            Button emptyButton = (Button) view.findViewById(R.id.empty_view_button);

            tabLayout.setVisibility(View.GONE);
            pager.setVisibility(View.GONE);

            emptyView.setVisibility(View.VISIBLE);
            emptyIcon.setImageDrawable(ResourceUtils.Res.getDrawable(R.drawable.vector_manage));
            emptyText.setText(getString(R.string.manage_items_no_items));
            emptyButton.setText(getString(R.string.manage_items));
            emptyButton.setOnClickListener(this);
        }
    }

    /**
     * Reads the outer sections list directly, so the count and titles always match what
     * loadSections returned.
     */
    private class CategoryPagerAdapter extends FragmentPagerAdapter {
        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return sections.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its category id plus the screen id, column count and manage flag
            // given to newInstance.
            return CategoryFragment.newInstance(
                    sections.get(position).getId(),
                    getArgumentsOrEmpty().getInt("screen_id"),
                    getArgumentsOrEmpty().getInt("columns"),
                    isManageItems());
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return sections.get(position).getName();
        }
    }
}
