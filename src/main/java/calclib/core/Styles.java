/*
 * Names the platform's standard dialog animation style as a constant.
 */
package calclib.core;

public final class Styles {
  public static final int dialogAnimation = android.R.style.Animation_Dialog;
}
