package all.in.one.calculator.utils.format;

import all.in.one.calculator.core.NumberFormat;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/** Writes and reads numbers with the chosen separators, rounded to the chosen decimal places. */
public class NumberFormatter {

    private char decimalSeparator;
    private char groupingSeparator;
    private DecimalFormat format;

    public NumberFormatter(NumberFormat style, int precision) {

        setup(style.getDecimalSeparator(), style.getGroupingSeparator(), precision);
    }

    /** A grouping separator of '\0' writes numbers without grouping. */
    public void setup(char decimalSeparator, char groupingSeparator, int precision) {

        this.decimalSeparator = decimalSeparator;
        this.groupingSeparator = groupingSeparator;

        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setDecimalSeparator(decimalSeparator);
        if (groupingSeparator != '\0') {
            symbols.setGroupingSeparator(groupingSeparator);
        }

        format = new DecimalFormat(groupingSeparator != '\0' ? "#,##0" : "0", symbols);
        format.setRoundingMode(RoundingMode.HALF_UP);
        setPrecision(precision);
    }

    public void setPrecision(int precision) {

        format.setMaximumFractionDigits(precision);
    }

    public char getDecimalSeparator() {

        return decimalSeparator;
    }

    /** The number as text; NaN, the value of an empty field, gives an empty text. */
    public String format(double value) {

        if (Double.isNaN(value)) {
            return "";
        }

        String text = format.format(value);

        return text.matches("-0(\\D0*)?") ? "0" : text;
    }

    /** The number a text holds, written with or without grouping; {@code defaultValue} when it holds none. */
    public double parse(String text, double defaultValue) {

        if (text == null) {
            return defaultValue;
        }

        StringBuilder plain = new StringBuilder();
        for (char c : text.trim().toCharArray()) {
            if (c == decimalSeparator) {
                plain.append('.');
            } else if (c != groupingSeparator || groupingSeparator == '\0') {
                plain.append(c);
            }
        }

        try {
            return plain.length() == 0 ? defaultValue : Double.parseDouble(plain.toString());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
