/*
 * Checks that picking the dark theme is saved at once and marks its row as activated. The resolved
 * colorPrimary changes only after the activity is recreated. primaryColor resolves the attribute
 * through the activity's current theme, so it reflects the theme that instance was created with.
 */
package all.in.one.calculator.ui.activities;

import all.in.one.calculator.R;
import all.in.one.calculator.components.AppSettings;
import all.in.one.calculator.model.ThemeName;

import android.os.Looper;
import android.util.TypedValue;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {

    private static int primaryColor(ThemeActivity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }

    @Test
    public void darkThemeAppliesWhenTheActivityIsCreatedAgain() {
        ActivityController<ThemeActivity> controller = Robolectric.buildActivity(ThemeActivity.class).setup();
        // Expected primary color before any choice; the same value is compared again after the
        // click is not retested, only after recreate.
        assertEquals(0xFF1976D2, primaryColor(controller.get()));

        RecyclerView darkList = controller.get().findViewById(R.id.theme_dark).findViewById(R.id.list);
        darkList.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Advances the main looper by one second of virtual time so delayed work from the click
        // runs before the setting is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ThemeName.DARK, AppSettings.CalculatorSettings.getCurrentTheme());
        assertTrue(darkList.findViewHolderForAdapterPosition(0).itemView.isActivated());

        // recreate swaps in a new instance on the same controller, so controller.get() now returns
        // it and its theme follows the saved setting.
        controller.recreate();
        assertEquals(0xFF263238, primaryColor(controller.get()));
    }
}
