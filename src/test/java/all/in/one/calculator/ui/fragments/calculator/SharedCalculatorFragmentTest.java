/*
 * Tests the calculator fragment shown in the launcher when it is started with the extra "shortcut"
 * set to "calculator". The formula survives across activity instances while the memory setting is
 * on. The history pad on its page closes on back, on the close button and on leaving the page. The
 * first result clears the tip. start builds the activity with that extra and idles the main
 * looper; calculator and formula read views from the fragment in fragment_calculator.
 */
package all.in.one.calculator.ui.fragments.calculator;

import all.in.one.calculator.R;
import all.in.one.calculator.components.AppSettings;
import all.in.one.calculator.data.tips.Tips;
import all.in.one.calculator.ui.activities.NavigationActivity;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static lib.calculator.fragments.CalculatorFragmentTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SharedCalculatorFragmentTest {

    private static ActivityController<NavigationActivity> start() {
        Intent intent = new Intent().putExtra("shortcut", "calculator");
        ActivityController<NavigationActivity> controller = Robolectric.buildActivity(NavigationActivity.class, intent).setup();
        // Runs queued main-thread work so the fragment view exists before tests look it up.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static View calculator(NavigationActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_calculator).requireView();
    }

    private static String formula(NavigationActivity activity) {
        return ((TextView) calculator(activity).findViewById(R.id.formula)).getText().toString();
    }

    @Test
    public void calculatorKeepsItsStateFromOneActivityToTheNextWhileTheMemorySettingIsOn() {
        ActivityController<NavigationActivity> first = start();
        // Enters 2+3 without pressing equals, so only the formula holds the input.
        press(calculator(first.get()), R.id.digit_2, R.id.op_add, R.id.digit_3);
        // The first instance is fully destroyed, so the second can only show "2+3" from kept
        // state.
        first.pause().stop().destroy();

        ActivityController<NavigationActivity> second = start();
        assertEquals("2+3", formula(second.get()));
        second.pause().stop().destroy();

        // With memory turned off, a newly started launcher shows an empty formula.
        AppSettings.CalculatorSettings.setCalculatorMemory(false);
        assertEquals("", formula(start().get()));
    }

    /** The pad's slide ends: Robolectric draws nothing, so the slide is stepped by hand. */
    private static boolean padOpenAfterSlide(DrawerLayout pad) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pad.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        return pad.isDrawerOpen(Gravity.END);
    }

    @Test
    public void backClosesTheHistoryPadFirstAndLeavingThePageClosesIt() {
        NavigationActivity activity = start().get();
        ViewPager pager = activity.findViewById(R.id.calculator_pager);
        DrawerLayout pad = (DrawerLayout) calculator(activity).findViewById(R.id.history).getParent();
        // The shortcut extra puts the pager on page 1.
        assertEquals(1, pager.getCurrentItem());

        // Passing false opens the pad without animation, so it is open at once.
        pad.openDrawer(Gravity.END, false);
        // Back must close the pad first; the pager stays on page 1.
        activity.onBackPressed();
        assertFalse(padOpenAfterSlide(pad));
        assertEquals(1, pager.getCurrentItem());

        pad.openDrawer(Gravity.END, false);
        calculator(activity).findViewById(R.id.close).performClick();
        // The close button moves the pager to page 0 and also closes the pad.
        assertEquals(0, pager.getCurrentItem());
        assertFalse(padOpenAfterSlide(pad));

        // a second visit, left by a swipe
        pager.setCurrentItem(1);
        // Returning to page 1 and reopening shows that leaving by setCurrentItem alone also closes
        // the pad.
        pad.openDrawer(Gravity.END, false);
        pager.setCurrentItem(0);
        assertFalse(padOpenAfterSlide(pad));
    }

    @Test
    public void theFirstResultShowsTheClearTip() {
        NavigationActivity activity = start().get();
        press(calculator(activity), R.id.digit_2, R.id.op_add, R.id.digit_3);
        // Before any result the clear tip is still due; pressing equals for 2+3 gives the first
        // result and the tip is no longer due.
        assertTrue(Tips.shouldShow(Tips.Tip.CALCULATOR_CLEAR));

        press(calculator(activity), R.id.eq);
        assertFalse(Tips.shouldShow(Tips.Tip.CALCULATOR_CLEAR));
    }
}
