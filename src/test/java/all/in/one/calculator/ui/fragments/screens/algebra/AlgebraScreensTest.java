package all.in.one.calculator.ui.fragments.screens.algebra;

import all.in.one.calculator.R;
import all.in.one.calculator.components.AppSettings;
import all.in.one.calculator.ui.activities.ScreenActivity;
import all.in.one.calculator.ui.activities.SolutionActivity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlgebraScreensTest {

    private ActivityController<ScreenActivity> controller;

    @Before
    public void setUp() {
        AppSettings.CalculatorSettings.setDecimalPlaces(3);
    }

    private View open(int screenId) {
        Intent intent = new Intent().putExtra("category_id", 2000).putExtra("screen_id", screenId);
        controller = Robolectric.buildActivity(ScreenActivity.class, intent).setup();
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.screen_container).getView();
    }

    // Opens a page of a paged screen from its list, as a click on the list does.
    private View openPage(int screenId, int page) {
        open(screenId);
        Fragment screen = controller.get().getSupportFragmentManager().findFragmentById(R.id.screen_container);
        RecyclerView list = screen.getView().findViewById(R.id.list);
        list.scrollToPosition(page);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.findViewHolderForAdapterPosition(page).itemView.performClick();
        idle();
        return screen.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + page).getView();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Waits a while for a result that the screen computes in the background, then checks it.
    private static void awaitText(View root, int id, String expected) throws InterruptedException {
        for (int i = 0; i < 200 && !text(root, id).equals(expected); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(expected, text(root, id));
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static void choose(View root, int id, int position) {
        ((Spinner) root.findViewById(id)).setSelection(position);
        idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void averageShowsTheArithmeticGeometricAndHarmonicMeans() {
        View screen = open(2010);
        type(screen, R.id.inputField, "2; 4; 8");
        assertEquals("4.667", text(screen, R.id.arithmeticOutput));
        assertEquals("4", text(screen, R.id.geometricOutput));
        assertEquals("3.429", text(screen, R.id.harmonicOutput));

        type(screen, R.id.inputField, "2");
        assertEquals("", text(screen, R.id.arithmeticOutput));
    }

    @Test
    public void combinationsCountWithAndWithoutOrder() {
        View screen = open(2020);
        type(screen, R.id.nInput, "5");
        type(screen, R.id.rInput, "2");
        choose(screen, R.id.repeatSpinner, 1);
        choose(screen, R.id.orderSpinner, 1);
        assertEquals("10", text(screen, R.id.resultOutput));

        choose(screen, R.id.orderSpinner, 0);
        assertEquals("20", text(screen, R.id.resultOutput));
    }

    @Test
    public void decimalToFractionShowsTheFraction() throws InterruptedException {
        View screen = open(2030);
        type(screen, R.id.decimalInput, "0.75");
        awaitText(screen, R.id.fractionOutput, "3 / 4");
    }

    @Test
    public void equationSolverSolvesLinearQuadraticAndSystemsAndShowsTheSteps() {
        View linear = openPage(2040, 0);
        type(linear, R.id.aInput, "2");
        type(linear, R.id.bInput, "4");
        assertEquals("-2", text(linear, R.id.xOutput));

        linear.findViewById(R.id.solution).findViewById(R.id.button).performClick();
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        SolutionActivity solution = Robolectric.buildActivity(SolutionActivity.class, started).setup().get();
        assertEquals("Linear equation", text(solution.getWindow().getDecorView(), R.id.label));
        ViewGroup steps = solution.findViewById(R.id.steps);
        StringBuilder lines = new StringBuilder();
        for (int i = 2; i < steps.getChildCount(); i++) {
            lines.append(((TextView) steps.getChildAt(i)).getText()).append('\n');
        }
        assertEquals("2x+4 = 0\n↓\n2x = -4\n↓\nx = -4 / 2\n = -2\n", lines.toString());

        type(linear, R.id.aInput, "");
        assertEquals("", text(linear, R.id.xOutput));

        View quadratic = openPage(2040, 1);
        type(quadratic, R.id.aInput, "1");
        type(quadratic, R.id.bInput, "-5");
        type(quadratic, R.id.cInput, "6");
        assertEquals("3", text(quadratic, R.id.x1Output));
        assertEquals("2", text(quadratic, R.id.x2Output));

        View system = openPage(2040, 2);
        String[] cells = {"2", "1", "5", "1", "-1", "1"};
        int[] ids = {R.id.sys_2_11, R.id.sys_2_12, R.id.sys_2_13, R.id.sys_2_21, R.id.sys_2_22, R.id.sys_2_23};
        for (int i = 0; i < ids.length; i++) {
            type(system, ids[i], cells[i]);
        }
        assertEquals("2", text(system, R.id.sys_x));
        assertEquals("1", text(system, R.id.sys_y));

        type(system, R.id.sys_2_21, "4");
        type(system, R.id.sys_2_22, "2");
        assertEquals("", text(system, R.id.sys_x));
    }

    @Test
    public void fractionSimplifierReducesByTheGreatestCommonDivisor() {
        View screen = open(2050);
        type(screen, R.id.aInput, "12");
        type(screen, R.id.bInput, "18");
        assertEquals("2 / 3", text(screen, R.id.fractionOutput));
        assertEquals("0.667", text(screen, R.id.decimalOutput));

        type(screen, R.id.bInput, "");
        assertEquals("", text(screen, R.id.fractionOutput));
    }

    @Test
    public void percentagePagesComputeDiscountIncreaseAndShares() {
        View discount = openPage(2060, 0);
        type(discount, R.id.initValue, "80");
        type(discount, R.id.discPerc, "20");
        assertEquals("64", text(discount, R.id.finalValue));
        assertEquals("16", text(discount, R.id.discValue));

        View change = openPage(2060, 4);
        type(change, R.id.fromInput, "25");
        type(change, R.id.toInput, "100");
        assertEquals("300", text(change, R.id.percOutput));
        type(change, R.id.toInput, "x");
        assertEquals("", text(change, R.id.percOutput));
    }

    @Test
    public void primeCheckerTellsPrimesAndFactors() throws InterruptedException {
        View screen = open(2070);
        type(screen, R.id.valueInput, "97");
        awaitText(screen, R.id.nextOutput, "101");
        assertEquals("Prime", text(screen, R.id.resultLabel));

        type(screen, R.id.valueInput, "91");
        awaitText(screen, R.id.factorsOutput, "71 × 131"); // 7¹ × 13¹, exponents raised
        assertEquals("Not prime", text(screen, R.id.resultLabel));
    }

    @Test
    public void proportionFindsTheFourthTerm() {
        View screen = open(2080);
        type(screen, R.id.aInput, "2");
        type(screen, R.id.bInput, "4");
        type(screen, R.id.cInput, "3");
        assertEquals("6", text(screen, R.id.xOutput));

        choose(screen, R.id.proportionSpinner, 1);
        assertEquals("2.667", text(screen, R.id.xOutput));
    }

    @Test
    public void randomNumberGeneratorDrawsInTheRangeAndRemembersItsInputs() throws InterruptedException {
        View screen = open(2090);
        type(screen, R.id.fromInput, "5");
        type(screen, R.id.toInput, "5");
        type(screen, R.id.countInput, "3");
        screen.findViewById(R.id.generateButton).performClick();
        awaitText(screen, R.id.resultOutput, "5; 5; 5");

        controller.pause().stop().destroy();
        screen = open(2090);
        assertEquals("5", text(screen, R.id.fromInput));
        assertEquals("3", text(screen, R.id.countInput));
    }
}
