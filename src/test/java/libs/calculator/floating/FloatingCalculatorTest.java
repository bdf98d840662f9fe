/*
 * Robolectric tests of the floating calculator's shortcut flow. The create-shortcut activity hands
 * back a shortcut intent. Starting that intent either starts the FloatingCalculator service or
 * sends the user to the overlay permission screen. The service's window then computes, keeps its
 * result through a theme change, and closes. Each test sets the overlay permission through
 * ShadowSettings first, because the path taken depends on it.
 */
package libs.calculator.floating;

import all.in.one.calculator.components.AppSettings;
import all.in.one.calculator.model.ThemeName;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import libs.calculator.R;

import static lib.calculator.fragments.CalculatorFragmentTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FloatingCalculatorTest {

    /**
     * Runs the activity through create, start and resume, so whatever it does while starting has
     * already happened when this returns.
     */
    private static ActivityController<FloatingCalculatorCreateShortCutActivity> createShortcut() {
        Intent intent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        return Robolectric.buildActivity(FloatingCalculatorCreateShortCutActivity.class, intent).setup();
    }

    @Test
    public void shortcutOpensTheFloatingCalculator() {
        // Set before any activity is built, since the opener checks it in onCreate.
        ShadowSettings.setCanDrawOverlays(true);
        ShadowActivity creator = shadowOf(createShortcut().get());

        assertEquals(Activity.RESULT_OK, creator.getResultCode());
        // The shortcut's launch intent, which the test starts itself as a launcher would.
        Intent shortcut = creator.getResultIntent().getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals("Calculator", creator.getResultIntent().getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertEquals(FloatingCalculatorOpenShortCutActivity.class.getName(), shortcut.getComponent().getClassName());

        FloatingCalculatorOpenShortCutActivity opener =
                Robolectric.buildActivity(FloatingCalculatorOpenShortCutActivity.class, shortcut).setup().get();
        // With the permission granted, the opener starts the service and finishes at once.
        assertTrue(opener.isFinishing());
        assertEquals(FloatingCalculator.class.getName(), shadowOf(opener).getNextStartedService().getComponent().getClassName());

        // getNextStartedService only records the request, so the service is built and created here
        // directly.
        ServiceController<FloatingCalculator> service = Robolectric.buildService(FloatingCalculator.class).create();
        ShadowWindowManagerImpl windowManager = Shadow.extract(service.get().getSystemService(WindowManager.class));
        List<View> windows = windowManager.getViews();
        // The last view added is taken as the calculator's window; pressing 3, +, 4 and = must
        // show 7.
        View window = windows.get(windows.size() - 1);
        assertEquals("7", press(window, R.id.digit_3, R.id.op_add, R.id.digit_4, R.id.eq));

        // shown again in another theme, with what it showed
        AppSettings.CalculatorSettings.setCurrentTheme(ThemeName.DARK);
        // The window must be replaced by a new view, which still shows 7 when read back with no
        // keys pressed.
        FloatingCalculator.updateTheme(service.get());
        windows = windowManager.getViews();
        assertNotSame(window, windows.get(windows.size() - 1));
        window = windows.get(windows.size() - 1);
        assertEquals("7", press(window));
        window.findViewById(R.id.close).performClick();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // Robolectric does not destroy a service after stopSelf, so the test does it.
        service.destroy();   // as the system does after stopSelf
    }

    @Test
    public void withoutTheOverlayPermissionNoShortcutIsMade() {
        // Without the permission, the creator asks for it with a request for a result instead of
        // returning a shortcut.
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<FloatingCalculatorCreateShortCutActivity> controller = createShortcut();
        ShadowActivity creator = shadowOf(controller.get());
        Intent permission = creator.getNextStartedActivityForResult().intent;
        assertNotNull(permission);

        // The user backs out of the permission screen, so the creator cancels and finishes without
        // making a shortcut.
        creator.receiveResult(permission, Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_CANCELED, creator.getResultCode());
        assertTrue(controller.get().isFinishing());

        // a shortcut made before the permission was taken back opens the permission screen, not the calculator
        creator.clearNextStartedActivities();
        // No shortcut was returned, so one is built by hand, as one made while the permission was
        // still held.
        Intent shortcut = new Intent(controller.get(), FloatingCalculatorOpenShortCutActivity.class);
        ShadowActivity opener = shadowOf(Robolectric.buildActivity(FloatingCalculatorOpenShortCutActivity.class, shortcut).setup().get());
        // The opener goes to the overlay permission screen and starts no service.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, opener.getNextStartedActivity().getAction());
        assertNull(opener.getNextStartedService());
    }
}
