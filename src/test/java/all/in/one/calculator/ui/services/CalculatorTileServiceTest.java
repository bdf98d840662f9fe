/*
 * Checks that a click on the quick-settings tile starts the navigation activity with a "shortcut"
 * extra of "calculator". The service is only built and created before onClick is called directly.
 */
package all.in.one.calculator.ui.services;

import all.in.one.calculator.ui.activities.NavigationActivity;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTileServiceTest {

    @Test
    public void clickStartsTheNavigationAskingForTheCalculator() {
        CalculatorTileService tile = Robolectric.buildService(CalculatorTileService.class).create().get();

        tile.onClick();

        // The application shadow records started activities, and the next one in its queue is the
        // intent onClick sent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("calculator", intent.getStringExtra("shortcut"));
    }
}
