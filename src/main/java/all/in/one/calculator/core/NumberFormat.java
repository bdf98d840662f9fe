/*
 * Each constant pairs a grouping separator with a decimal separator, and the enum builds sample
 * labels for choosing one.
 */
package all.in.one.calculator.core;

/** How numbers are written: the grouping and the decimal separator. */
public enum NumberFormat {

    COMMA_DOT(',', '.'),
    DOT_COMMA('.', ','),
    SPACE_DOT(' ', '.'),
    SPACE_COMMA(' ', ',');

    private final char groupingSeparator;
    private final char decimalSeparator;

    NumberFormat(char groupingSeparator, char decimalSeparator) {

        this.groupingSeparator = groupingSeparator;
        this.decimalSeparator = decimalSeparator;
    }

    public char getGroupingSeparator() {

        return groupingSeparator;
    }

    public char getDecimalSeparator() {

        return decimalSeparator;
    }

    /** An example number in this format, such as "1,234.56". */
    public String getName() {

        // DOT_COMMA gives "1.234,56" and SPACE_COMMA gives "1 234,56".
        return "1" + groupingSeparator + "234" + decimalSeparator + "56";
    }

    public static CharSequence[] labels() {

        CharSequence[] labels = new CharSequence[values().length];
        for (NumberFormat format : values()) {
            // Indexed by ordinal, so a label's position is the ordinal AppSettings stores for that
            // format.
            labels[format.ordinal()] = format.getName();
        }
        return labels;
    }
}
