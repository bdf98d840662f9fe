/*
 * Hosts one section's screen list as a child fragment in section_container. The factory stores the
 * section, category, screen and column values in the arguments, and onViewCreated reads the
 * section id. createSection maps 100 to CategoryFragment or AllCalculatorsFragment, 200 to
 * RecentsFragment and 300 to FavoritesFragment, and passes the start screen id and column count
 * on.
 */
package all.in.one.calculator.fragments.navigation;

import all.in.one.calculator.R;
import all.in.one.calculator.core.catalog.Catalog;
import all.in.one.calculator.core.catalog.model.Category;
import all.in.one.calculator.fragments.navigation.sections.AllCalculatorsFragment;
import all.in.one.calculator.fragments.navigation.sections.CategoryFragment;
import all.in.one.calculator.fragments.navigation.sections.FavoritesFragment;
import all.in.one.calculator.fragments.navigation.sections.RecentsFragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import libs.common.debug.DebugLog;
import libs.common.fragments.CommonFragment;

public class NavigationFragment extends CommonFragment {

    /**
     * Leaves the category, start screen and column count at 0.
     */
    public static NavigationFragment newInstance(int sectionId) {
        return newInstance(sectionId, 0, 0, 0);
    }

    public static NavigationFragment newInstance(int sectionId, int categoryId, int screenId, int columns) {
        Bundle args = new Bundle();
        args.putInt("section_id", sectionId);
        args.putInt("category_id", categoryId);
        args.putInt("screen_id", screenId);
        args.putInt("columns", columns);

        NavigationFragment fragment = new NavigationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void showSection(Fragment fragment) {
        // replace removes whatever fragment the container already holds, so at most one section is
        // shown at a time.
        getChildFragmentManager().beginTransaction().replace(R.id.section_container, fragment).commit();
    }

    private Fragment createSection(int section) {
        int categoryId = getSafeArguments().getInt("category_id");
        int screenId = getSafeArguments().getInt("screen_id");
        int columns = getSafeArguments().getInt("columns");

        switch (section) {
            case 100:
                Category category = Catalog.getCategory(categoryId);
                // For 100, a category that Catalog can resolve gets its own list. For example,
                // newInstance(100, 5, 12, 2) yields CategoryFragment(5, 12, 2) if category 5
                // exists; otherwise the tabbed view of all categories opens with screen 12 and 2
                // columns.
                if (category != null) {
                    return CategoryFragment.newInstance(categoryId, screenId, columns);
                } else {
                    return AllCalculatorsFragment.newInstance(screenId, columns);
                }
            case 200:
                return RecentsFragment.newInstance(screenId, columns);
            case 300:
                return FavoritesFragment.newInstance(screenId, columns);
            default:
                DebugLog.error("Invalid section id");
                // Any other id gives no fragment to show.
                return null;
        }
    }

    protected void loadSection(int section) {
        showSection(createSection(section));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_navigation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // After recreation the child fragment manager restores the previous section itself, so a
        // section is loaded only on first creation.
        if (savedInstanceState == null) {
            loadSection(getSafeArguments().getInt("section_id"));
        }
    }
}
