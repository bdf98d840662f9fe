package app.calculator;

import all.in.one.calculator.R;

/** The ids of the views the later version's screens look up by these names. */
public final class ViewIds {

    public static final int recycler = R.id.recycler;
    public static final int action = R.id.action;

    private ViewIds() {}
}
