package all.in.one.calculator.logic.converters;

/** Converts between arabic numbers and roman numerals; thousands are written as repeated M's. */
public class RomanNumeralConverter {

    private static final int[] values = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
    private static final String[] numerals = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};

    private final boolean strict;

    /** A strict converter refuses numerals not written in the standard form, such as IIII or IC. */
    public RomanNumeralConverter(boolean strict) {

        this.strict = strict;
    }

    private static int valueOf(char numeral) {

        int index = "IVXLCDM".indexOf(numeral);
        if (index < 0) {
            throw new IllegalArgumentException("Invalid roman numeral: " + numeral);
        }
        return new int[] {1, 5, 10, 50, 100, 500, 1000}[index];
    }

    public String toRoman(int number) {

        StringBuilder roman = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            for (; number >= values[i]; number -= values[i]) {
                roman.append(numerals[i]);
            }
        }
        return roman.toString();
    }

    /** The value of an upper case numeral; an invalid numeral throws an {@link IllegalArgumentException}. */
    public int toArabic(String roman) {

        int number = 0;
        for (int i = 0; i < roman.length(); i++) {
            int value = valueOf(roman.charAt(i));
            number += i + 1 < roman.length() && value < valueOf(roman.charAt(i + 1)) ? -value : value;
        }
        if (strict && !toRoman(number).equals(roman)) {
            throw new IllegalArgumentException("Invalid roman numeral: " + roman);
        }
        return number;
    }
}
