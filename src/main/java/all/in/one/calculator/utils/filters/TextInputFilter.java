/*
 * Checks each inserted character against the filter string and drops the rest.
 */
package all.in.one.calculator.utils.filters;

import android.text.InputFilter;
import android.text.Spanned;

/** Lets into a field only the characters of its filter. */
public class TextInputFilter implements InputFilter {

    private final String filter;

    public TextInputFilter(String filter) {

        this.filter = filter;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        StringBuilder accepted = new StringBuilder();
        for (int i = start; i < end; i++) {
            if (filter.indexOf(source.charAt(i)) >= 0) {
                accepted.append(source.charAt(i));
            }
        }

        // Returning null keeps the inserted text as it is; otherwise only the allowed characters
        // go in, so with the filter 0123456789 a paste of 1a2 enters 12. Deletions insert nothing
        // and so always pass.
        return accepted.length() == end - start ? null : accepted;
    }
}
