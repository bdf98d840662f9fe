/*
 * Pins a shortcut from a screen's menu and opens a new ScreenActivity from the pinned shortcut's
 * intent, expecting a Proportion fragment. It then checks that the up item finishes that activity
 * and starts the launcher.
 */
package all.in.one.calculator.ui.activities;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.fragments.screens.algebra.Proportion;

import android.content.Intent;
import android.content.pm.ShortcutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static all.in.one.calculator.ui.fragments.screens.ScreenTests.nextStarted;
import static all.in.one.calculator.ui.fragments.screens.ScreenTests.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreenActivityTest {

    @Test
    public void aShortcutFromTheScreenMenuOpensTheScreenAndUpThenLeadsToTheLauncher() {
        ScreenActivity screen = start(2000, 2080).get();
        shadowOf(screen).clickMenuItem(R.id.shortcut);

        // Takes the first pinned shortcut that the platform ShortcutManager reports after the menu
        // click; if none was pinned, get(0) throws.
        Intent shortcut = screen.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getIntent();
        ScreenActivity opened = Robolectric.buildActivity(ScreenActivity.class, shortcut).setup().get();
        assertTrue(opened.getSupportFragmentManager().findFragmentById(R.id.screen_container) instanceof Proportion);

        // android.R.id.home is the toolbar's up item; pressing it must both finish the activity
        // and start NavigationActivity, read back through nextStarted.
        shadowOf(opened).clickMenuItem(android.R.id.home);
        assertTrue(opened.isFinishing());
        assertEquals(NavigationActivity.class.getName(),
                nextStarted().getComponent().getClassName());
    }
}
