package app.calculator;

import all.in.one.calculator.R;

/** The ids of the views the later version's screens look up by these names. */
public final class ViewIds {

    public static final int recycler = R.id.recycler;
    public static final int action = R.id.action;

    public static final int modeInput = R.id.modeInput;
    public static final int aInput = R.id.aInput;
    public static final int bInput = R.id.bInput;
    public static final int xInput = R.id.xInput;
    public static final int yInput = R.id.yInput;
    public static final int swapChip = R.id.swapChip;

    private ViewIds() {}
}
