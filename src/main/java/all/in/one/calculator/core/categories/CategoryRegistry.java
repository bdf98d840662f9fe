package all.in.one.calculator.core.categories;

import all.in.one.calculator.R;
import all.in.one.calculator.core.categories.model.CategoryItem;
import all.in.one.calculator.core.categories.model.ScreenItem;
import all.in.one.calculator.core.categories.screens.custom.CustomScreenItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The catalog: every category and its screens. Screen ids run by tens inside their category. */
public final class CategoryRegistry {

    private static final List<CategoryItem> categories = Arrays.asList(
            new CategoryItem(1000, R.string.category_converters),
            new CategoryItem(2000, R.string.category_algebra),
            new CategoryItem(3000, R.string.category_geometry),
            new CategoryItem(4000, R.string.category_finance),
            new CategoryItem(5000, R.string.category_health),
            new CategoryItem(6000, R.string.category_misc));

    private CategoryRegistry() {}

    /** The categories, in a list of the caller's own. */
    public static List<CategoryItem> getAll() {

        return new ArrayList<>(categories);
    }

    public static CategoryItem getCategory(int id) {

        for (CategoryItem category : categories) {
            if (category.getId() == id) {
                return category;
            }
        }
        return null;
    }

    public static ScreenItem getScreen(int categoryId, int screenId) {

        CategoryItem category = getCategory(categoryId);

        if (category != null) {
            for (ScreenItem screen : category.getScreens()) {
                if (screen.getId() == screenId) {
                    return screen;
                }
            }
        }
        return null;
    }
}
