/*
 * Gathers the calculator's three layout resource ids under plain constant names.
 */
package calclib.core;

import libs.calculator.R;

public final class Layouts {
  public static final int calculator = R.layout.calculator;
  public static final int calculatorPortrait = R.layout.calculator_portrait;
  public static final int calculatorDialog = R.layout.calculator_dialog;
}
