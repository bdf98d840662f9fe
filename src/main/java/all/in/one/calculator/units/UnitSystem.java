package all.in.one.calculator.units;

import all.in.one.calculator.R;

import libs.common.utils.ResourceUtils;

/**
 * Lists the unit systems a user can choose, each with a display name read from string resources.
 */
public enum UnitSystem {

    METRIC(R.string.units_metric),
    IMPERIAL(R.string.units_imperial);

    private final int nameRes;

    UnitSystem(int nameRes) {

        this.nameRes = nameRes;
    }

    public String getName() {

        return ResourceUtils.Res.getString(nameRes);
    }

    public static CharSequence[] titles() {

        // Titles are placed by ordinal, so entry i names values()[i] and the constants' order sets
        // the list order.
        CharSequence[] titles = new CharSequence[values().length];
        for (UnitSystem units : values()) {
            titles[units.ordinal()] = units.getName();
        }
        return titles;
    }
}
