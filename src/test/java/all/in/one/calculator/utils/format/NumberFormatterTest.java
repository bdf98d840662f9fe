/*
 * Checks NumberFormatter in each of the four separator styles. It formats a fixed value at two and
 * four decimal places and parses the text back. It also checks how NaN, empty or malformed text
 * and tiny negatives are handled.
 */
package all.in.one.calculator.utils.format;

import all.in.one.calculator.core.NumberFormat;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NumberFormatterTest {

    private static final double VALUE = 1234567.891;

    /**
     * Formats at precision 2 and parses back, then changes the precision on the same formatter to
     * show that setPrecision takes effect.
     */
    private static void check(NumberFormat style, String twoPlaces, String fourPlaces) {
        NumberFormatter formatter = new NumberFormatter(style, 2);
        assertEquals(twoPlaces, formatter.format(VALUE));
        // Parsing the two-place text gives the rounded 1234567.89, not the original value.
        assertEquals(1234567.89, formatter.parse(twoPlaces, Double.NaN), 1e-9);

        formatter.setPrecision(4);
        // Four places give ".891" because the trailing zero of ".8910" is dropped.
        assertEquals(fourPlaces, formatter.format(VALUE));
        assertEquals(VALUE, formatter.parse(fourPlaces, Double.NaN), 1e-9);
    }

    @Test
    public void formatsAndParsesInEachSeparatorStyle() {
        check(NumberFormat.COMMA_DOT, "1,234,567.89", "1,234,567.891");
        check(NumberFormat.DOT_COMMA, "1.234.567,89", "1.234.567,891");
        check(NumberFormat.SPACE_DOT, "1 234 567.89", "1 234 567.891");
        check(NumberFormat.SPACE_COMMA, "1 234 567,89", "1 234 567,891");
    }

    @Test
    public void emptyAndInvalidTextsGiveTheDefaultAndNaNGivesAnEmptyText() {
        NumberFormatter formatter = new NumberFormatter(NumberFormat.DOT_COMMA, 3);

        assertEquals("", formatter.format(Double.NaN));
        assertTrue(Double.isNaN(formatter.parse("", Double.NaN)));
        // Two decimal commas make the text invalid, so the given default −1 comes back.
        assertEquals(-1, formatter.parse("12,3,4", -1), 0);
        assertEquals("-2,5", formatter.format(-2.5));
        // −0.0001 rounds to zero at three places and shows without a minus sign.
        assertEquals("0", formatter.format(-0.0001));
    }
}
