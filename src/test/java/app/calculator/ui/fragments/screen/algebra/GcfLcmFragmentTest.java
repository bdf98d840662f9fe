/*
 * Checks the factor and multiple screen. Values entered through the action control fill the first
 * two list rows with their greatest common factor and least common multiple. The clear menu item,
 * once confirmed, empties them.
 */
package app.calculator.ui.fragments.screen.algebra;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.activities.ScreenActivity;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.calculator.ui.views.screen.items.base.ScreenItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static all.in.one.calculator.ui.fragments.screens.ScreenTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GcfLcmFragmentTest {

    // The results are the list's first two rows.
    private static String result(View screen, int row) {
        RecyclerView list = screen.findViewById(R.id.recycler);
        // The list is measured and laid out by hand so that its rows are bound to view holders;
        // findViewHolderForAdapterPosition finds nothing for rows never laid out.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return ((ScreenItem) list.findViewHolderForAdapterPosition(row).itemView).getValue();
    }

    @Test
    public void gcfAndLcmOfTheValuesAndNoneOnceTheListIsCleared() {
        // The controller is kept so the activity's options menu can be reached later.
        ActivityController<ScreenActivity> controller = start(2000, 2100);
        View screen = screen(controller).getView();
        enter(screen, R.id.action, 12);
        enter(screen, R.id.action, 18);
        enter(screen, R.id.action, 30);
        // 12 = 2²·3, 18 = 2·3² and 30 = 2·3·5, so the gcf is 2·3 = 6 and the lcm is 2²·3²·5 = 180.
        assertEquals("6", result(screen, 0));
        assertEquals("180", result(screen, 1));

        assertTrue(shadowOf(controller.get()).getOptionsMenu().findItem(R.id.clear).isVisible());
        // Clearing asks for confirmation, and only the positive button of the dialog it shows
        // empties the list.
        shadowOf(controller.get()).clickMenuItem(R.id.clear);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pending main-looper work is run before the rows are read again.
        idle();
        assertEquals("", result(screen, 0));
        assertEquals("", result(screen, 1));
    }
}
