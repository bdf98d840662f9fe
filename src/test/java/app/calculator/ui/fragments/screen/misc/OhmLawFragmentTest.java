/*
 * Checks the Ohm's law screen: any two of voltage, current, resistance and power fill in the other
 * two, each in the unit picked for it.
 */
package app.calculator.ui.fragments.screen.misc;

import all.in.one.calculator.R;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static all.in.one.calculator.ui.fragments.screens.ScreenTests.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OhmLawFragmentTest {

    @Test
    public void anyTwoValuesGiveTheOtherTwoInTheirUnits() {
        View screen = open(6000, 6090);
        enter(screen, R.id.voltageInput, 12);
        // One value is not enough, so the resistance stays empty.
        assertEquals("", value(screen, R.id.resistanceInput));
        enter(screen, R.id.currentInput, 2);
        // R = 12 / 2 = 6 and P = 12 × 2 = 24.
        assertEquals("6", value(screen, R.id.resistanceInput));
        assertEquals("24", value(screen, R.id.powerInput));

        // milliamperes, from the current's unit picker
        pick(screen, R.id.currentInput, 1);
        enter(screen, R.id.voltageInput, 5);
        enter(screen, R.id.currentInput, 100);
        // 100 mA is 0.1 A, so R = 5 / 0.1 = 50 and P = 5 × 0.1 = 0.5.
        assertEquals("50", value(screen, R.id.resistanceInput));
        assertEquals("0.5", value(screen, R.id.powerInput));
    }
}
