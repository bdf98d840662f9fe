/*
 * Checks the date and time pages and the mileage screen: differences between two dates or clock
 * times, adding an offset to a start, and fuel from distance and consumption. Each test fills the
 * inputs one by one and reads the outputs after the last one, with two decimal places.
 */
package all.in.one.calculator.ui.fragments.screens.misc;

import all.in.one.calculator.R;
import all.in.one.calculator.components.AppSettings;

import android.view.View;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static all.in.one.calculator.ui.fragments.screens.ScreenTests.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MiscScreensTest {

    @Before
    public void setUp() {
        AppSettings.CalculatorSettings.setDecimalPlaces(2);
    }

    @Test
    public void dateDifferenceInYearsMonthsDaysAndInDaysAlone() {
        View page = openPage(6000, 6010, 0);
        type(page, R.id.startDay, "1");
        select(page, R.id.startMonth, 0);
        type(page, R.id.startYear, "2020");
        type(page, R.id.endDay, "15");
        select(page, R.id.endMonth, 2);
        type(page, R.id.endYear, "2021");
        // From 1 January 2020 to 15 March 2021 is 366 days of the leap year plus 31 + 28 + 14 =
        // 439 days, which also shows month positions 0 and 2 are January and March.
        assertEquals("439", text(page, R.id.resultDays));

        // Position 1 of this spinner splits the same span into 1 year, 2 months and 14 days, and
        // the days output is reused for it.
        select(page, R.id.resultCombined, 1);
        assertEquals("1", text(page, R.id.resultYears));
        assertEquals("2", text(page, R.id.resultMonths));
        assertEquals("14", text(page, R.id.resultDays));

        type(page, R.id.endDay, "");
        // An empty end day blanks the result.
        assertEquals("", text(page, R.id.resultDays));
    }

    @Test
    public void dateAddSubtract() {
        View page = openPage(6000, 6010, 1);
        type(page, R.id.startDay, "1");
        select(page, R.id.startMonth, 0);
        type(page, R.id.startYear, "2020");
        type(page, R.id.offsetYears, "1");
        type(page, R.id.offsetMonths, "2");
        type(page, R.id.offsetDays, "14");
        // Adding 1 year, 2 months and 14 days to 1 January 2020 lands on 15 March 2021. The result
        // fills the end fields and moves the end month spinner.
        assertEquals("15", text(page, R.id.endDay));
        assertEquals(2, ((Spinner) page.findViewById(R.id.endMonth)).getSelectedItemPosition());
        assertEquals("2021", text(page, R.id.endYear));
    }

    @Test
    public void timeDifferenceInHoursAndMinutes() {
        View page = openPage(6000, 6020, 0);
        select(page, R.id.startTime, 2);
        type(page, R.id.startHour, "8");
        type(page, R.id.startMinute, "30");
        select(page, R.id.endTime, 2);
        type(page, R.id.endHour, "17");
        type(page, R.id.endMinute, "15");
        // 8:30 to 17:15 is 8 h 45 min, that is 8.75 hours or 525 minutes.
        assertEquals("8.75", text(page, R.id.resultHours));
        assertEquals("525", text(page, R.id.resultMinutes));
    }

    @Test
    public void timeAddSubtractAcrossNoon() {
        View page = openPage(6000, 6020, 1);
        type(page, R.id.startHour, "8");
        type(page, R.id.startMinute, "30");
        type(page, R.id.offsetHours, "8");
        type(page, R.id.offsetMinutes, "45");
        // 8:30 plus 8:45 is 17:15, shown as a zero-padded "05" with the end spinner at position 1.
        assertEquals("05", text(page, R.id.endHour));
        assertEquals("15", text(page, R.id.endMinute));
        assertEquals(1, ((Spinner) page.findViewById(R.id.endTime)).getSelectedItemPosition());
    }

    @Test
    public void mileageFuelFromDistanceAndConsumption() {
        View screen = open(6000, 6030);
        // Each field takes the focus before it is typed into, as when a user edits it.
        screen.findViewById(R.id.distanceInput).requestFocus();
        type(screen, R.id.distanceInput, "500");
        screen.findViewById(R.id.efficiencyInput).requestFocus();
        type(screen, R.id.efficiencyInput, "6.5");
        // 500 × 6.5 / 100 = 32.5.
        assertEquals("32.5", text(screen, R.id.fuelInput));
    }
}
