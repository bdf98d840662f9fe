/*
 * Checks the tip screen's three results. It then checks that only the tip rate survives the
 * activity being destroyed and the screen opened again.
 */
package app.calculator.ui.fragments.screen.finance;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.activities.ScreenActivity;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static all.in.one.calculator.ui.fragments.screens.ScreenTests.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TipFragmentTest {

    @Test
    public void tipTotalAndShareAndTheRateRemembered() {
        ActivityController<ScreenActivity> controller = start(4000, 4080);
        View screen = screen(controller).getView();
        enter(screen, R.id.billInput, 120);
        enter(screen, R.id.tipInput, 15);
        enter(screen, R.id.peopleInput, 4);
        // 15% of 120 is 18, the total is 138, and 138 / 4 people is 34.5 each.
        assertEquals("18", value(screen, R.id.tipOutput));
        assertEquals("138", value(screen, R.id.billOutput));
        assertEquals("34.5", value(screen, R.id.personOutput));

        // The whole lifecycle runs down to destroy before the screen is opened in a new activity.
        controller.pause().stop().destroy();
        screen = open(4000, 4080);
        // The rate is restored while the outputs stay empty.
        assertEquals("15", value(screen, R.id.tipInput));
        assertEquals("", value(screen, R.id.tipOutput));
        assertEquals("", value(screen, R.id.personOutput));
    }
}
