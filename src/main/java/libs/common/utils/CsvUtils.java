/*
 * Turns comma-separated text into values and back. There is no quoting, so a value that holds a
 * comma splits in two.
 */
package libs.common.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class CsvUtils {

    private CsvUtils() {}

    /** The non-empty values of a comma-separated line, trimmed. */
    public static List<String> split(String line) {

        List<String> values = new ArrayList<>();

        if (line != null) {
            // E.g. " a, ,b,," gives [a, b]; a null line gives an empty list.
            for (String value : line.split(",")) {
                if (!value.trim().isEmpty()) {
                    values.add(value.trim());
                }
            }
        }

        return values;
    }

    public static String join(List<String> values) {

        // join neither trims nor skips, so split(join(values)) drops blank values and trims the
        // rest.
        return TextUtils.join(",", values);
    }
}
