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

import java.time.Duration;
import java.util.Arrays;

import static all.in.one.calculator.ui.activities.NavigationActivityTest.idle;
import static all.in.one.calculator.ui.activities.NavigationActivityTest.shownNames;
import static all.in.one.calculator.ui.activities.NavigationActivityTest.shownScreens;
import static all.in.one.calculator.ui.activities.NavigationActivityTest.startNavigation;
import static all.in.one.calculator.ui.activities.NavigationActivityTest.tabs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ManageActivityTest {

    private static ManageActivity startManaging(int categoryId) {
        AppSettings.NavigationSettings.setSelectedCategory(categoryId);
        ManageActivity activity = Robolectric.buildActivity(ManageActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void touch(View list, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void aCategoryWhoseScreensAreAllDisabledLosesItsTab() {
        ManageActivity activity = startManaging(3000);
        for (ScreenViewHolder holder : shownScreens(activity)) {
            ((CategoryViewHolder) holder).manageView.performClick();
            idle();
        }

        assertFalse(tabs(startNavigation()).contains("Geometry"));
        assertEquals(Arrays.asList("Converters", "Algebra", "Geometry", "Finance", "Health", "Miscellaneous"),
                tabs(startManaging(3000)));
    }

    @Test
    public void screensDraggedToANewOrderKeepItAfterARestart() {
        ManageActivity activity = startManaging(3000);
        CategoryViewHolder first = (CategoryViewHolder) shownScreens(activity).get(0);
        View handle = first.getReorderView();
        View list = (View) first.itemView.getParent();
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = first.itemView.getTop() + first.itemView.getHeight() / 2f;

        touch(list, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 4; i++) {
            touch(list, MotionEvent.ACTION_MOVE, x, y + i * first.itemView.getHeight() * 0.4f);
        }
        touch(list, MotionEvent.ACTION_UP, x, y + first.itemView.getHeight() * 1.6f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        AppSettings.NavigationSettings.setSelectedCategory(3000);
        assertEquals(Arrays.asList("Volume", "Area", "Circle"), shownNames(startNavigation()).subList(0, 3));
    }
}
