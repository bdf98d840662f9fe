/*
 * Drives the algebra screens through the shared ScreenTests helpers. Each test opens a screen, or
 * one page of a paged screen, by category and screen id, types into its fields or moves its
 * spinners, and reads the shown results as text. Every expected number is rounded to the three
 * decimal places set before each test. The solution checks click a screen's solution button, build
 * the solution activity from the intent that the click asked to start, and read its step lines.
 */
package all.in.one.calculator.ui.fragments.screens.algebra;

import all.in.one.calculator.R;
import all.in.one.calculator.components.AppSettings;
import all.in.one.calculator.ui.activities.ScreenActivity;
import all.in.one.calculator.ui.activities.SolutionActivity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static all.in.one.calculator.ui.fragments.screens.ScreenTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class AlgebraScreensTest {

    @Before
    public void setUp() {
        // Fixes the rounding, so expected strings such as 4.667 and 3.429 hold.
        AppSettings.CalculatorSettings.setDecimalPlaces(3);
    }

    private static SolutionActivity showSolution(View page) {
        // The solution view holds its own button, so the button is looked up inside it.
        page.findViewById(R.id.solution).findViewById(R.id.button).performClick();
        // Robolectric records a started activity instead of launching it, so the recorded intent
        // is used to build and set up the solution activity by hand.
        Intent started = nextStarted();
        return Robolectric.buildActivity(SolutionActivity.class, started).setup().get();
    }

    private static String steps(SolutionActivity solution) {
        ViewGroup steps = solution.findViewById(R.id.steps);
        StringBuilder lines = new StringBuilder();
        // Starts at child 2, so the first two children of the steps container are left out. Each
        // remaining child is read as a TextView and ends with a newline, which the expected
        // strings below match.
        for (int i = 2; i < steps.getChildCount(); i++) {
            lines.append(((TextView) steps.getChildAt(i)).getText()).append('\n');
        }
        return lines.toString();
    }

    @Test
    public void averageShowsTheArithmeticGeometricAndHarmonicMeans() {
        View screen = open(2000, 2010);
        type(screen, R.id.inputField, "2; 4; 8");
        // For 2, 4 and 8: arithmetic 14 / 3 = 4.667, geometric cube root of 64 = 4, harmonic 3 /
        // (0.5 + 0.25 + 0.125) = 3.429.
        assertEquals("4.667", text(screen, R.id.arithmeticOutput));
        assertEquals("4", text(screen, R.id.geometricOutput));
        assertEquals("3.429", text(screen, R.id.harmonicOutput));
        // The step lines must hold no backslash character.
        assertFalse(steps(showSolution(screen)).contains("\\"));

        // A single value gives no result, so the output goes empty.
        type(screen, R.id.inputField, "2");
        assertEquals("", text(screen, R.id.arithmeticOutput));
    }

    @Test
    public void combinationsCountWithAndWithoutOrder() {
        View screen = open(2000, 2020);
        type(screen, R.id.nInput, "5");
        type(screen, R.id.rInput, "2");
        select(screen, R.id.repeatSpinner, 1);
        select(screen, R.id.orderSpinner, 1);
        // With n 5 and r 2, the two results match 5! / (2! · 3!) = 10 and 5 · 4 = 20, the counts
        // without and with order.
        assertEquals("10", text(screen, R.id.resultOutput));

        select(screen, R.id.orderSpinner, 0);
        assertEquals("20", text(screen, R.id.resultOutput));
    }

    @Test
    public void decimalToFractionShowsTheFraction() {
        View screen = open(2000, 2030);
        type(screen, R.id.decimalInput, "0.75");
        // 0.75 is 75 / 100, reduced by 25.
        assertEquals("3 / 4", text(screen, R.id.fractionOutput));
    }

    @Test
    public void equationSolverSolvesLinearQuadraticAndSystemsAndShowsTheSteps() {
        View linear = openPage(2000, 2040, 0);
        type(linear, R.id.aInput, "2");
        type(linear, R.id.bInput, "4");
        assertEquals("-2", text(linear, R.id.xOutput));

        SolutionActivity solution = showSolution(linear);
        assertEquals("Linear equation", text(solution.getWindow().getDecorView(), R.id.label));
        // For 2x + 4 = 0, the steps move 4 across and then divide by 2.
        assertEquals("2x+4 = 0\n↓\n2x = -4\n↓\nx = -4 / 2\n = -2\n", steps(solution));

        // Emptying one coefficient empties the answer rather than leaving the old one.
        type(linear, R.id.aInput, "");
        assertEquals("", text(linear, R.id.xOutput));

        View quadratic = openPage(2000, 2040, 1);
        type(quadratic, R.id.aInput, "1");
        type(quadratic, R.id.bInput, "-5");
        type(quadratic, R.id.cInput, "6");
        // x² − 5x + 6 has discriminant 25 − 24 = 1, so the roots are (5 ± 1) / 2.
        assertEquals("3", text(quadratic, R.id.x1Output));
        assertEquals("2", text(quadratic, R.id.x2Output));

        View system = openPage(2000, 2040, 2);
        // The cells fill the rows 2x + y = 5 and x − y = 1 in order, and their solution is x = 2,
        // y = 1.
        String[] cells = {"2", "1", "5", "1", "-1", "1"};
        int[] ids = {R.id.sys_2_11, R.id.sys_2_12, R.id.sys_2_13, R.id.sys_2_21, R.id.sys_2_22, R.id.sys_2_23};
        for (int i = 0; i < ids.length; i++) {
            type(system, ids[i], cells[i]);
        }
        assertEquals("2", text(system, R.id.sys_x));
        assertEquals("1", text(system, R.id.sys_y));

        // The second row becomes 4x + 2y = 1, parallel to the first. The determinant 2 · 2 − 1 · 4
        // is 0, so no single solution shows.
        type(system, R.id.sys_2_21, "4");
        type(system, R.id.sys_2_22, "2");
        assertEquals("", text(system, R.id.sys_x));
    }

    @Test
    public void fractionSimplifierReducesByTheGreatestCommonDivisor() {
        View screen = open(2000, 2050);
        type(screen, R.id.aInput, "12");
        type(screen, R.id.bInput, "18");
        // 12 and 18 share 6, giving 2 / 3, shown as 0.667 in decimals.
        assertEquals("2 / 3", text(screen, R.id.fractionOutput));
        assertEquals("0.667", text(screen, R.id.decimalOutput));

        type(screen, R.id.aInput, "0");
        // With 0 over 18 the common divisor is 18, so the fraction reduces to 0 / 1.
        assertEquals("0 / 1", text(screen, R.id.fractionOutput));
        assertEquals("0", text(screen, R.id.decimalOutput));

        type(screen, R.id.bInput, "");
        assertEquals("", text(screen, R.id.fractionOutput));
    }

    @Test
    public void percentagePagesComputeDiscountIncreaseAndShares() {
        View discount = openPage(2000, 2060, 0);
        type(discount, R.id.initValue, "80");
        type(discount, R.id.discPerc, "20");
        // 20 percent of 80 is 16, leaving 64.
        assertEquals("64", text(discount, R.id.finalValue));
        assertEquals("16", text(discount, R.id.discValue));

        // From 25 to 100 is a rise of 75, which is 300 percent of 25.
        View change = openPage(2000, 2060, 4);
        type(change, R.id.fromInput, "25");
        type(change, R.id.toInput, "100");
        assertEquals("300", text(change, R.id.percOutput));
        // A value that isn't a number clears the result.
        type(change, R.id.toInput, "x");
        assertEquals("", text(change, R.id.percOutput));
    }

    @Test
    public void primeCheckerTellsPrimesAndFactors() {
        View screen = open(2000, 2070);
        type(screen, R.id.valueInput, "97");
        // 98, 99 and 100 are composite, so 101 is the first prime above 97.
        assertEquals("101", text(screen, R.id.nextOutput));
        assertEquals("Prime", text(screen, R.id.resultLabel));

        // 91 is 7 × 13, so it is not prime.
        type(screen, R.id.valueInput, "91");
        assertEquals("71 × 131", text(screen, R.id.factorsOutput)); // 7¹ × 13¹, exponents raised
        assertEquals("Not prime", text(screen, R.id.resultLabel));
    }

    @Test
    public void proportionFindsTheFourthTerm() {
        View screen = open(2000, 2080);
        type(screen, R.id.aInput, "2");
        type(screen, R.id.bInput, "4");
        type(screen, R.id.cInput, "3");
        // 2 : 4 = 3 : x gives x = 4 · 3 / 2 = 6.
        assertEquals("6", text(screen, R.id.xOutput));

        select(screen, R.id.proportionSpinner, 1);
        // The other arrangement gives 2 · 4 / 3 = 2.667.
        assertEquals("2.667", text(screen, R.id.xOutput));
    }

    @Test
    public void randomNumberGeneratorDrawsInTheRangeAndRemembersItsInputs() {
        ActivityController<ScreenActivity> controller = start(2000, 2090);
        View screen = screen(controller).getView();
        type(screen, R.id.fromInput, "5");
        // A range from 5 to 5 leaves one possible value, so three draws read 5; 5; 5.
        type(screen, R.id.toInput, "5");
        type(screen, R.id.countInput, "3");
        screen.findViewById(R.id.generateButton).performClick();
        idle();
        assertEquals("5; 5; 5", text(screen, R.id.resultOutput));

        // Destroying the activity and opening the screen again shows that the inputs are stored
        // and not only held in the views.
        controller.pause().stop().destroy();
        screen = open(2000, 2090);
        assertEquals("5", text(screen, R.id.fromInput));
        assertEquals("3", text(screen, R.id.countInput));
    }
}
