/*
 * Each theme couples a display name resource, a style resource and a dark flag, so callers can ask
 * whether a theme is dark without reading the style.
 */
package all.in.one.calculator.model;

import all.in.one.calculator.R;

import libs.common.utils.ResourceUtils;

public enum ThemeName {

    LIGHT(R.string.theme_light, R.style.Theme_Light, false),
    DARK(R.string.theme_dark, R.style.Theme_Dark, true);

    private final int nameRes;
    private final int styleRes;
    private final boolean dark;

    ThemeName(int nameRes, int styleRes, boolean dark) {

        this.nameRes = nameRes;
        this.styleRes = styleRes;
        this.dark = dark;
    }

    public String getName() {

        return ResourceUtils.Res.getString(nameRes);
    }

    public int getStyleRes() {

        return styleRes;
    }

    public boolean isDark() {

        return dark;
    }
}
