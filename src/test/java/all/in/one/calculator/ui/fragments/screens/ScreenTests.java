package all.in.one.calculator.ui.fragments.screens;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.activities.ScreenActivity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calculator.ui.views.screen.items.base.ScreenItem;

import java.util.List;

import lib.calculator.fragments.CalculatorDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.robolectric.Shadows.shadowOf;

/** Opens screens as the catalog does and works their fields; background results come on {@link #idle()}. */
public final class ScreenTests {

    private ScreenTests() {}

    public static ActivityController<ScreenActivity> start(int categoryId, int screenId) {
        // AsyncTask work runs inline on the calling thread, so results arrive on the next idle
        // rather than from a pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent().putExtra("category_id", categoryId).putExtra("screen_id", screenId);
        ActivityController<ScreenActivity> controller = Robolectric.buildActivity(ScreenActivity.class, intent).setup();
        // Idled so the screen fragment and its posted work are in place before use.
        idle();
        return controller;
    }

    public static View open(int categoryId, int screenId) {
        return screen(start(categoryId, screenId)).getView();
    }

    /** A page of a paged screen, opened by a click on its row in the screen's list. */
    public static View openPage(int categoryId, int screenId, int page) {
        Fragment screen = screen(start(categoryId, screenId));
        RecyclerView list = screen.getView().findViewById(R.id.list);
        // Robolectric lays out nothing by itself. Without measure and layout the list has no view
        // holders, and the lookup below gives null.
        list.measure(0, 0);
        // 1000×2000 px gives room enough for the rows clicked here.
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(page).itemView.performClick();
        idle();
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>".
        return screen.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + page).getView();
    }

    public static Fragment screen(ActivityController<ScreenActivity> controller) {
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.screen_container);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent of the activity the program asked to start last, taken off the list. */
    public static Intent nextStarted() {
        // Returns null when nothing more was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Types into the field as a user does: it takes the focus first. */
    public static void type(View root, int id, String text) {
        EditText field = root.findViewById(id);
        field.requestFocus();
        field.setText(text);
        // Idled so results posted by the field's text watchers arrive.
        idle();
    }

    public static void select(View root, int id, int position) {
        ((Spinner) root.findViewById(id)).setSelection(position);
        // Idled so the selection listener, which the spinner posts, runs.
        idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Enters a number in a later version's screen as a user does: a click on the item's value (or on the
     * button given) opens the keypad dialog, which gives the number as its result.
     */
    public static void enter(View root, int id, double number) {
        View view = root.findViewById(id);
        (view instanceof ScreenItem ? view.findViewById(R.id.itemValue) : view).performClick();
        idle();
        // The keypad dialog is the last fragment added to the manager that owns the field's
        // fragment.
        List<Fragment> fragments = FragmentManager.findFragment(view).getParentFragmentManager().getFragments();
        ((CalculatorDialog) fragments.get(fragments.size() - 1)).onResult(number);
        // Idled so the result reaches the screen.
        idle();
    }

    /** Picks an option in a later version's picker dialog, opened by a click on the item. */
    public static void pick(View root, int id, int position) {
        root.findViewById(id).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, position);
        idle();
    }

    /** The value a later version's screen item shows. */
    public static String value(View root, int id) {
        return ((ScreenItem) root.findViewById(id)).getValue();
    }
}
