/*
 * Holds a category's id, name resource and fixed screen list, and on construction sets each
 * screen's category to itself.
 */
package all.in.one.calculator.core.categories.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import libs.common.utils.ResourceUtils;

/** A category of the catalog and its screens, in their default order. */
public class CategoryItem {

    private final int id;
    private final int nameRes;
    private final List<ScreenItem> screens;

    public CategoryItem(int id, int nameRes, ScreenItem... screens) {

        this.id = id;
        this.nameRes = nameRes;
        // An unmodifiable view over the varargs array, so callers of getScreens cannot add or
        // remove screens.
        this.screens = Collections.unmodifiableList(Arrays.asList(screens));

        for (ScreenItem screen : screens) {
            // A screen passed to two categories keeps the last one as its category.
            screen.setCategory(this);
        }
    }

    public int getId() {

        return id;
    }

    public CharSequence getName() {

        // The name is resolved from its resource on each call.
        return ResourceUtils.Res.getString(nameRes);
    }

    public List<ScreenItem> getScreens() {

        return screens;
    }
}
