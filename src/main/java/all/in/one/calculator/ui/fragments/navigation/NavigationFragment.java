/*
 * Hosts one navigation section as a child fragment inside section_container, choosing the fragment
 * from the section id in its arguments. The category, screen and column values given to
 * newInstance are passed unchanged to whichever section fragment is built. The child is added only
 * on first view creation; after recreation the child fragment manager restores it.
 */
package all.in.one.calculator.ui.fragments.navigation;

import all.in.one.calculator.R;
import all.in.one.calculator.core.categories.CategoryRegistry;
import all.in.one.calculator.core.categories.model.CategoryItem;
import all.in.one.calculator.ui.fragments.navigation.sections.AllCalculatorsFragment;
import all.in.one.calculator.ui.fragments.navigation.sections.CategoryFragment;
import all.in.one.calculator.ui.fragments.navigation.sections.FavoritesFragment;
import all.in.one.calculator.ui.fragments.navigation.sections.RecentsFragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import libs.common.debug.Checks;
import libs.common.ui.fragments.CommonFragment;

public class NavigationFragment extends CommonFragment {
    public static NavigationFragment newInstance(int sectionId) {
        // A section-only instance: the category, screen and column values are all 0.
        return newInstance(sectionId, 0, 0, 0);
    }

    public static NavigationFragment newInstance(int sectionId, int selectedCategory, int selectedScreen, int columns) {
        Bundle args = new Bundle();
        args.putInt("section_id", sectionId);
        args.putInt("category_id", selectedCategory);
        args.putInt("screen_id", selectedScreen);
        args.putInt("columns", columns);

        NavigationFragment f = new NavigationFragment();
        f.setArguments(args);
        return f;
    }

    /**
     * replace swaps out any section already in the container, so only one section fragment is
     * shown at a time.
     */
    private void showFragment(Fragment f) {
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.section_container, f)
                .commit();
    }

    /**
     * Section 100 shows a single category when the stored category id resolves in CategoryRegistry
     * and falls back to the all-calculators list otherwise, so a category id of 0 that does not
     * resolve gives the full list. Sections 200 and 300 ignore the category id. Any other id
     * reports and returns null.
     */
    private Fragment createSectionFragment(int section) {
        int selectedCategory = getArgumentsOrEmpty().getInt("category_id");
        int selectedScreen = getArgumentsOrEmpty().getInt("screen_id");
        int columns = getArgumentsOrEmpty().getInt("columns");

        switch (section) {
            case 100:
                CategoryItem selectedCat = CategoryRegistry.getCategory(selectedCategory);
                return selectedCat != null
                        ? CategoryFragment.newInstance(selectedCategory, selectedScreen, columns)
                        : AllCalculatorsFragment.newInstance(selectedScreen, columns);
            case 200:
                return RecentsFragment.newInstance(selectedScreen, columns);
            case 300:
                return FavoritesFragment.newInstance(selectedScreen, columns);
            default:
                Checks.report("Invalid section id");
                return null;
        }
    }

    protected void showSection(int section) {
        showFragment(createSectionFragment(section));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_navigation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Skipped when restoring state, because the child fragment manager has already restored
        // the previous section and another replace would rebuild it.
        if (savedInstanceState == null) {
            // Show a calculator section.
            showSection(getArgumentsOrEmpty().getInt("section_id"));
        }
    }
}
