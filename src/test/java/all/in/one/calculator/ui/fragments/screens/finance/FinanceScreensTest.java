/*
 * Opens the finance screens of category 4000, including pages of its paged interest screen. The
 * tests type amounts, move spinners and read the results, rounded to two decimal places with
 * trailing zeros left off and a thousands separator. Two tests also close the activity and reopen
 * the screen to check that an input is remembered.
 */
package all.in.one.calculator.ui.fragments.screens.finance;

import all.in.one.calculator.R;
import all.in.one.calculator.components.AppSettings;
import all.in.one.calculator.ui.activities.ScreenActivity;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static all.in.one.calculator.ui.fragments.screens.ScreenTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FinanceScreensTest {

    @Before
    public void setUp() {
        AppSettings.CalculatorSettings.setDecimalPlaces(2);
    }

    @Test
    public void simpleInterestOverYears() {
        View page = openPage(4000, 4020, 0);
        type(page, R.id.valueInput, "1000");
        type(page, R.id.rateInput, "5");
        type(page, R.id.periodInput, "2");
        // 1,000 at 5 percent for 2 years earns 1,000 · 0.05 · 2 = 100.
        assertEquals("1,100", text(page, R.id.valueOutput));
        assertEquals("100", text(page, R.id.interestOutput));
    }

    @Test
    public void compoundInterestMonthly() {
        View page = openPage(4000, 4020, 1);
        select(page, R.id.compoundSpinner, 2);
        type(page, R.id.valueInput, "1000");
        type(page, R.id.rateInput, "5");
        type(page, R.id.periodInput, "1");
        // Position 2 of the spinner gives the monthly result named by the test: 1,000 · (1 + 0.05
        // / 12)¹² = 1,051.16.
        assertEquals("1,051.16", text(page, R.id.valueOutput));
    }

    @Test
    public void loanMonthlyPaymentAndNoneForAnEmptyField() {
        View screen = open(4000, 4030);
        select(screen, R.id.periodSpinner, 1);
        type(screen, R.id.loanInput, "10000");
        type(screen, R.id.rateInput, "5");
        type(screen, R.id.periodInput, "12");
        // Monthly rate r = 0.05 / 12, so the payment is 10,000 · r / (1 − (1 + r)⁻¹²) = 856.07.
        // Twelve payments come to 10,272.90, shown without its trailing zero.
        assertEquals("856.07", text(screen, R.id.monthlyOutput));
        assertEquals("10,272.9", text(screen, R.id.totalOutput));

        type(screen, R.id.rateInput, "0");
        // A zero rate splits the loan evenly, 10,000 / 12 = 833.33.
        assertEquals("833.33", text(screen, R.id.monthlyOutput));

        type(screen, R.id.loanInput, "");
        // An empty loan amount clears the payment.
        assertEquals("", text(screen, R.id.monthlyOutput));
    }

    @Test
    public void salesTaxAddedAndExtractedAndItsRateRemembered() {
        ActivityController<ScreenActivity> controller = start(4000, 4040);
        View screen = screen(controller).getView();
        type(screen, R.id.taxInput, "20");
        type(screen, R.id.priceInput, "100");
        // 20 percent added to 100 gives 120, of which 20 is tax.
        assertEquals("120", text(screen, R.id.priceOutput));
        assertEquals("20", text(screen, R.id.taxOutput));

        // Position 1 takes the tax out instead: 120 / 1.2 = 100.
        select(screen, R.id.methodSpinner, 1);
        type(screen, R.id.priceInput, "120");
        assertEquals("100", text(screen, R.id.priceOutput));

        controller.pause().stop().destroy();
        // The rate typed earlier is back after the activity is destroyed and the screen reopened.
        assertEquals("20", text(open(4000, 4040), R.id.taxInput));
    }

    @Test
    public void unitPriceMarksTheCheapest() {
        View screen = open(4000, 4050);
        String[] prices = {"3", "5", "4", "3"};
        int[] priceIds = {R.id.priceA, R.id.priceB, R.id.priceC, R.id.priceD};
        int[] quantityIds = {R.id.quantityA, R.id.quantityB, R.id.quantityC, R.id.quantityD};
        // Each product gets its price and then a quantity of 2, giving unit prices 1.5, 2.5, 2 and
        // 1.5.
        for (int i = 0; i < 4; i++) {
            type(screen, priceIds[i], prices[i]);
            type(screen, quantityIds[i], "2");
        }
        // C at 4 / 4 = 1 becomes the only cheapest, so it is bold.
        type(screen, R.id.quantityC, "4");
        assertEquals("1", text(screen, R.id.resultC));
        assertEquals(Typeface.BOLD, ((TextView) screen.findViewById(R.id.resultC)).getTypeface().getStyle());
        Typeface d = ((TextView) screen.findViewById(R.id.resultD)).getTypeface();
        // D, no longer cheapest at 1.5, has either no typeface set or a normal one.
        assertTrue(d == null || d.getStyle() == Typeface.NORMAL);
    }
}
