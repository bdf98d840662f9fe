/*
 * Drives the screen-management activity with clicks and touch drags, then starts navigation afresh
 * to check that the changes were stored and read back.
 */
package all.in.one.calculator.ui.activities;

import all.in.one.calculator.components.AppSettings;
import all.in.one.calculator.ui.adapters.screens.holders.CategoryViewHolder;
import all.in.one.calculator.ui.adapters.screens.holders.base.ScreenViewHolder;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

import static all.in.one.calculator.ui.activities.NavigationActivityTest.shownNames;
import static all.in.one.calculator.ui.activities.NavigationActivityTest.shownScreens;
import static all.in.one.calculator.ui.activities.NavigationActivityTest.startNavigation;
import static all.in.one.calculator.ui.activities.NavigationActivityTest.tabs;
import static all.in.one.calculator.ui.fragments.screens.ScreenTests.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

// Tall enough to show every geometry screen, two to a row.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class ManageActivityTest {

    private static ManageActivity startManaging(int categoryId) {
        // The selected category is stored before the activity is built, so the management activity
        // opens on it.
        AppSettings.NavigationSettings.setSelectedCategory(categoryId);
        ManageActivity activity = Robolectric.buildActivity(ManageActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void touch(View list, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Each event is sent straight to the list in the list's own coordinates, with equal down
        // time and event time. The 50 ms idle lets the looper handle the event, and any delayed
        // work it posts, before the next one.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void aCategoryWhoseScreensAreAllDisabledLosesItsTab() {
        // Every shown screen's manage control is clicked, with queued work run after each, so no
        // screen in category 3000 stays enabled.
        ManageActivity activity = startManaging(3000);
        for (ScreenViewHolder holder : shownScreens(activity)) {
            ((CategoryViewHolder) holder).manageView.performClick();
            idle();
        }

        assertFalse(tabs(startNavigation()).contains("Geometry"));
        // The management activity still lists all six categories, Geometry included, while
        // navigation has dropped that tab.
        assertEquals(Arrays.asList("Converters", "Algebra", "Geometry", "Finance", "Health", "Miscellaneous"),
                tabs(startManaging(3000)));
    }

    @Test
    public void screensDraggedToANewOrderKeepItAfterARestart() {
        ManageActivity activity = startManaging(3000);
        CategoryViewHolder first = (CategoryViewHolder) shownScreens(activity).get(0);
        View handle = first.getReorderView();
        View list = (View) first.itemView.getParent();
        int[] at = new int[2];
        int[] listAt = new int[2];
        handle.getLocationInWindow(at);
        list.getLocationInWindow(listAt);
        // The handle's centre is taken relative to the list by subtracting the two window
        // positions, since the touch events go to the list directly.
        float x = at[0] - listAt[0] + handle.getWidth() / 2f;
        float y = at[1] - listAt[1] + handle.getHeight() / 2f;

        touch(list, MotionEvent.ACTION_DOWN, x, y);
        // Past the next screen, to its right.
        for (int i = 1; i <= 4; i++) {
            // Four steps of a third of an item's width each bring the drag gradually to 4/3 of a
            // width.
            touch(list, MotionEvent.ACTION_MOVE, x + i * first.itemView.getWidth() / 3f, y);
        }
        touch(list, MotionEvent.ACTION_UP, x + first.itemView.getWidth() * 4 / 3f, y);
        // A second of idle lets the work posted by the drop finish before the order is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        AppSettings.NavigationSettings.setSelectedCategory(3000);
        assertEquals(Arrays.asList("Volume", "Area", "Circle"), shownNames(startNavigation()).subList(0, 3));
    }
}
