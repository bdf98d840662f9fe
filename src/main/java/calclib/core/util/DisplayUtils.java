package calclib.core.util;

import android.content.res.Resources;
import android.util.TypedValue;

public final class DisplayUtils {
  /** A float value resource, such as {@code <item type="dimen" format="float">}. */
  public static float getFloat(Resources resources, int res) {
    TypedValue value = new TypedValue();
    resources.getValue(res, value, true);
    return value.getFloat();
  }
}
