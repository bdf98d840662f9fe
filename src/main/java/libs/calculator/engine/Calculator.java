package libs.calculator.engine;

import all.in.one.calculator.components.AppSettings;
import all.in.one.calculator.utils.format.NumberFormatter;

import android.content.Context;

/**
 * Works out what the keypad's display says: numbers written in the program's number format, + − × ÷ (× and ÷ first),
 * parentheses, a sign before a number and % after it (a hundredth).
 */
public class Calculator {

    /** The characters that are not part of a number. */
    public static final String OPERATORS = "+−×÷()%";

    private static Calculator instance;

    private NumberFormatter formatter;

    public static synchronized Calculator getInstance(Context context) {
        if (instance == null) {
            instance = new Calculator();
        }
        return instance;
    }

    private Calculator() {
        refresh();
    }

    /** Takes the number format again, after it changed; the decimal places are read at each result. */
    public void refresh() {
        formatter = new NumberFormatter(AppSettings.CalculatorSettings.getNumberFormat(), AppSettings.CalculatorSettings.getDecimalPlaces());
    }

    public char getDecimalSeparator() {
        return formatter.getDecimalSeparator();
    }

    public String format(double value) {
        formatter.setPrecision(AppSettings.CalculatorSettings.getDecimalPlaces());
        return formatter.format(value).replace('-', '−');
    }

    /**
     * The value of the expression.
     *
     * @throws ArithmeticException on a division by zero
     * @throws IllegalArgumentException when the expression is malformed
     */
    public double evaluate(String expression) {
        Expression e = new Expression(expression);
        double value = e.sum();
        if (e.pos < expression.length()) {
            throw new IllegalArgumentException(expression);
        }
        return value;
    }

    private class Expression {
        private final String text;
        private int pos;

        Expression(String text) {
            this.text = text;
        }

        private boolean take(char c) {
            if (pos < text.length() && text.charAt(pos) == c) {
                pos++;
                return true;
            }
            return false;
        }

        double sum() {
            double value = product();
            while (true) {
                if (take('+')) {
                    value += product();
                } else if (take('−')) {
                    value -= product();
                } else {
                    return value;
                }
            }
        }

        double product() {
            double value = factor();
            while (true) {
                if (take('×')) {
                    value *= factor();
                } else if (take('÷')) {
                    double divisor = factor();
                    if (divisor == 0) {
                        throw new ArithmeticException("Division by zero");
                    }
                    value /= divisor;
                } else {
                    return value;
                }
            }
        }

        double factor() {
            if (take('−')) {
                return -factor();
            }

            double value;
            if (take('(')) {
                value = sum();
                if (!take(')')) {
                    throw new IllegalArgumentException(text);
                }
            } else {
                int start = pos;
                while (pos < text.length() && OPERATORS.indexOf(text.charAt(pos)) < 0) {
                    pos++;
                }
                value = formatter.parse(text.substring(start, pos), Double.NaN);
                if (Double.isNaN(value)) {
                    throw new IllegalArgumentException(text);
                }
            }

            while (take('%')) {
                value /= 100;
            }
            return value;
        }
    }
}
