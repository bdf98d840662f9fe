package calclib.core;

import libs.calculator.R;

/** The calculator dialog's width to height, and the share of the screen width it takes. */
public final class DialogRatios {
  public static final int aspectRatio = R.dimen.calculator_dialog_aspect_ratio;
  public static final int screenFraction = R.dimen.calculator_dialog_screen_fraction;
}
