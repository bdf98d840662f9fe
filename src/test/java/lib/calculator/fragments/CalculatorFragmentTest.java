/*
 * Checks the keypad calculator fragment: operator precedence and parentheses, error texts and
 * recovery, the decimal places setting, the percent and sign keys, and the vibration setting. The
 * dialog, floating and history tests reuse open and press to host the fragment and drive its keys.
 */
package lib.calculator.fragments;

import all.in.one.calculator.components.AppSettings;

import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import libs.calculator.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalculatorFragmentTest {

    public static View open(CalculatorFragment fragment) {
        // A plain FragmentActivity hosts the fragment in its content view, and commitNow makes the
        // view exist on return.
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.requireView();
    }

    /** Presses the keys and gives what the result line shows then. */
    public static String press(View view, int... keys) {
        for (int key : keys) {
            view.findViewById(key).performClick();
        }
        // Reads the result line after the last key, or at once when no keys are given.
        return ((TextView) view.findViewById(R.id.result)).getText().toString();
    }

    @Test
    public void keysGiveTheValueWithTimesBeforePlusAndParenthesesFirst() {
        View view = open(new CalculatorFragment());

        // Multiplication binds first, so 2 + 3 × 4 = 14, while the formula line keeps the typed
        // expression with its × sign.
        assertEquals("14", press(view, R.id.digit_2, R.id.op_add, R.id.digit_3, R.id.op_mul, R.id.digit_4, R.id.eq));
        assertEquals("2+3×4", ((TextView) view.findViewById(R.id.formula)).getText().toString());
        // clr starts a new expression, and with parentheses (2 + 3) × 4 = 20.
        assertEquals("20", press(view, R.id.clr, R.id.paren_open, R.id.digit_2, R.id.op_add, R.id.digit_3,
                R.id.paren_close, R.id.op_mul, R.id.digit_4, R.id.eq));
    }

    @Test
    public void divisionByZeroShowsTheErrorAndTheCalculatorGoesOn() {
        View view = open(new CalculatorFragment());

        assertEquals("Cannot divide by zero", press(view, R.id.digit_7, R.id.op_div, R.id.digit_0, R.id.eq));
        // del removes the 0 and leaves 7 ÷, so 2 then = gives 3.5; the error did not block further
        // input.
        assertEquals("3.5", press(view, R.id.del, R.id.digit_2, R.id.eq));
        // After the result 3.5, the keys + ) = form an expression that cannot be evaluated.
        assertEquals("Invalid expression", press(view, R.id.op_add, R.id.paren_close, R.id.eq));
        // del on the error leaves an empty result line.
        assertEquals("", press(view, R.id.del));
    }

    @Test
    public void resultFollowsTheDecimalPlacesSetting() {
        View view = open(new CalculatorFragment());

        AppSettings.CalculatorSettings.setDecimalPlaces(2);
        // 2 ÷ 3 is rounded to the set number of places, giving 0.67 at two and 0.66667 at five.
        // The setting is read at each evaluation, not when the fragment opens.
        assertEquals("0.67", press(view, R.id.digit_2, R.id.op_div, R.id.digit_3, R.id.eq));
        AppSettings.CalculatorSettings.setDecimalPlaces(5);
        assertEquals("0.66667", press(view, R.id.digit_2, R.id.op_div, R.id.digit_3, R.id.eq));
    }

    @Test
    public void percentSignAndOperatorsAfterAResult() {
        View view = open(new CalculatorFragment());

        // 50 % × 8 = 4; an operator after a result goes on from it, a second operator replaces the first
        assertEquals("4", press(view, R.id.digit_5, R.id.digit_0, R.id.percent, R.id.op_mul, R.id.digit_8, R.id.eq));
        // × after the result 4 goes on from it and − replaces the ×, so 4 − 3 = 1.
        assertEquals("1", press(view, R.id.op_mul, R.id.op_sub, R.id.digit_3, R.id.eq));
        // ± before 3 and again before 5, then taken off 5: −3 × 5 = −15
        assertEquals("−15", press(view, R.id.digit_3, R.id.sign, R.id.op_mul, R.id.digit_5, R.id.sign, R.id.sign, R.id.eq));
        // Results and formulas use the Unicode minus sign "−", not a hyphen.
        assertEquals("−3×5", ((TextView) view.findViewById(R.id.formula)).getText().toString());
        // ± on a negative result takes its minus away and puts it back
        press(view, R.id.sign);
        assertEquals("15", ((TextView) view.findViewById(R.id.formula)).getText().toString());
        // ± again restores −15, and −15 × 2 = −30.
        assertEquals("−30", press(view, R.id.sign, R.id.op_mul, R.id.digit_2, R.id.eq));
    }

    @Test
    public void keysVibrateOnlyWithTheDigitVibrationSetting() {
        View view = open(new CalculatorFragment());
        View key = view.findViewById(R.id.digit_1);

        key.performClick();
        // Before the setting is turned on, a click performs no haptic feedback, which the shadow
        // reports as −1.
        assertEquals(-1, shadowOf(key).lastHapticFeedbackPerformed());
        AppSettings.CalculatorSettings.setDigitVibration(true);
        key.performClick();
        assertEquals(HapticFeedbackConstants.VIRTUAL_KEY, shadowOf(key).lastHapticFeedbackPerformed());
    }
}
