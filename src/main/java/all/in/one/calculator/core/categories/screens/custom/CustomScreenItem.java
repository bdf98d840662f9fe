/*
 * Adds an icon resource to ScreenItem; every catalog screen listed in CategoryRegistry is of this
 * kind.
 */
package all.in.one.calculator.core.categories.screens.custom;

import all.in.one.calculator.core.categories.model.ScreenItem;

import androidx.fragment.app.Fragment;

/** A screen with its own icon. */
public class CustomScreenItem extends ScreenItem {

    private final int iconRes;

    public CustomScreenItem(int id, int nameRes, int iconRes, Class<? extends Fragment> fragmentClass) {

        super(id, nameRes, fragmentClass);
        // Only the resource id is kept, so loading the icon is left to the caller.
        this.iconRes = iconRes;
    }

    public int getIconRes() {

        return iconRes;
    }
}
