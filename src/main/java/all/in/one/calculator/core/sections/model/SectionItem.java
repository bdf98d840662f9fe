/*
 * Holds a navigation section's id together with its name and icon resources, resolving them
 * through ResourceUtils on each getter call.
 */
package all.in.one.calculator.core.sections.model;

import android.graphics.drawable.Drawable;

import libs.common.utils.ResourceUtils;

/** A section of the navigation: the calculators, recents, favorites, pro or settings. */
public class SectionItem {

    private final int id;
    private final int nameRes;
    private final int iconRes;

    public SectionItem(int id, int nameRes, int iconRes) {

        this.id = id;
        this.nameRes = nameRes;
        this.iconRes = iconRes;
    }

    public int getId() {

        return id;
    }

    public CharSequence getName() {

        return ResourceUtils.Res.getString(nameRes);
    }

    public Drawable getIcon() {

        // Only the icon's id is stored, not the drawable, so the lookup happens on each call.
        return ResourceUtils.Res.getDrawable(iconRes);
    }
}
