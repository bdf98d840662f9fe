/*
 * Describes one screen by its id, name resource and fragment class, plus the category that owns
 * it, which CategoryItem's constructor fills in.
 */
package all.in.one.calculator.core.categories.model;

import androidx.fragment.app.Fragment;

import app.calculator.data.screens.models.FeedScreen;

import libs.common.utils.ResourceUtils;

/** One calculator screen of the catalog: its id, its name and the fragment that shows it. */
public class ScreenItem implements FeedScreen {

    private final int id;
    private final int nameRes;
    private final Class<? extends Fragment> fragmentClass;
    /**
     * Null until the screen is passed to a CategoryItem. SettingsStore builds its per-screen keys
     * from this category's id.
     */
    private CategoryItem category;

    public ScreenItem(int id, int nameRes, Class<? extends Fragment> fragmentClass) {

        this.id = id;
        this.nameRes = nameRes;
        this.fragmentClass = fragmentClass;
    }

    /**
     * Package-private, so only code in this package, such as CategoryItem, links a screen to its
     * category.
     */
    void setCategory(CategoryItem category) {

        this.category = category;
    }

    public int getId() {

        return id;
    }

    public CharSequence getName() {

        // The name is resolved from its resource on each call.
        return ResourceUtils.Res.getString(nameRes);
    }

    public CategoryItem getCategory() {

        return category;
    }

    public Class<? extends Fragment> getFragmentClass() {

        return fragmentClass;
    }
}
