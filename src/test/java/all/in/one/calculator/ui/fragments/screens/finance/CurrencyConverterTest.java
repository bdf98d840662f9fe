/*
 * Runs the currency converter screen against a local rates server, whose address is put in the
 * rates_url setting before each test. The tests check refreshing, adding a currency through the
 * search dialog, removing a row by swipe, reordering by a long-press drag, and falling back to the
 * last rates when the server is down. Real view animations and draw traversals are on, so gestures
 * are fed as timed touch events and the main looper is advanced by clock time, not just drained.
 * Each reopen destroys the previous activity, which shows that the row list is stored and not kept
 * in memory.
 */
package all.in.one.calculator.ui.fragments.screens.finance;

import all.in.one.calculator.R;
import all.in.one.calculator.components.AppSettings;
import all.in.one.calculator.core.categories.CategoryRegistry;
import all.in.one.calculator.data.currency.model.Currency;
import all.in.one.calculator.ui.activities.ScreenActivity;
import all.in.one.calculator.ui.fragments.screens.ScreenTests;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.openexchangerates.RatesServer;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CurrencyConverterTest {

    /**
     * Replaced by startServer, which a test may call again after stopping the server.
     */
    private HttpServer server;
    /**
     * The last opened screen, kept so the next open can destroy it first.
     */
    private ActivityController<ScreenActivity> controller;

    // The pull-to-refresh spinner tells the screen to refresh when its animation ends, as the screen draws.
    @Before
    public void setUp() throws Exception {
        // These Robolectric switches are global, so tearDown turns them off again.
        ShadowView.setUseRealViewAnimations(true);
        ShadowView.setUseRealDrawTraversals(true);
        startServer();
        // Rates are shown to two decimal places.
        AppSettings.CalculatorSettings.setDecimalPlaces(2);
    }

    @After
    public void tearDown() {
        ShadowView.setUseRealViewAnimations(false);
        ShadowView.setUseRealDrawTraversals(false);
        server.stop(0);
    }

    private void startServer() throws Exception {
        server = RatesServer.start(0);
        // The setting is written each time, so the screen fetches from the server just started.
        AppSettings.SettingsStore.put(null, "rates_url", RatesServer.url(server));
    }

    // Opens the converter (closing the one open before, as a restart does) and shows its list.
    private RecyclerView open() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        controller = ScreenTests.start(4000, 4010);
        idle();
        return ScreenTests.screen(controller).getView().findViewById(R.id.list);
    }

    private static void idle() {
        // idleFor moves the clock forward 100 ms and runs whatever became due, so delayed and
        // animated work also runs, which a plain idle does not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static List<String> codes(RecyclerView list) {
        List<String> codes = new ArrayList<>();
        // Stops one short of the item count, leaving out the list's last position. Each row's
        // currency code is read from the selected item of its spinner.
        for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) {
            codes.add(((Currency) ((Spinner) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.spinner)).getSelectedItem()).getCode());
        }
        return codes;
    }

    private static EditText field(RecyclerView list, String code) {
        // Each row's amount field has the hash code of its currency code as its view id.
        return list.findViewById(code.hashCode());
    }

    private static String updated(RecyclerView list) {
        return ((TextView) list.findViewById(R.id.time)).getText().toString();
    }

    private static void type(RecyclerView list, String code, String amount) {
        EditText field = field(list, code);
        // Focus first, as in the shared type helper, before the text changes.
        field.requestFocus();
        field.setText(amount);
        idle();
    }

    private static void touch(View view, long downTime, int action, float x, float y) {
        // All events of one gesture share its down time, and each event time is the current clock.
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
        // 20 ms between events lets the clock move, so gesture speed and long-press timing see
        // time pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    // A finger goes down at (x, y), stays there for a while, moves to (toX, toY) and lifts; then the list settles.
    private static void drag(View view, float x, float y, long holdMillis, float toX, float toY) {
        long down = SystemClock.uptimeMillis();
        touch(view, down, MotionEvent.ACTION_DOWN, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        // Twenty steps along a straight line. For a pull from y 10 to 600, the tenth step is at 10
        // + 590 · 10 / 20 = 305.
        for (int i = 1; i <= 20; i++) {
            touch(view, down, MotionEvent.ACTION_MOVE, x + (toX - x) * i / 20, y + (toY - y) * i / 20);
        }
        touch(view, down, MotionEvent.ACTION_UP, toX, toY);
        // One second lets the swipe, drag or refresh animations finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void pullToRefresh(RecyclerView list) {
        // The pull starts near the top of the list's parent, which takes the gesture, and moves
        // 590 px straight down.
        drag((View) list.getParent(), 100, 10, 0, 100, 600);
    }

    @Test
    public void aRefreshFetchesTheServedRatesAndUpdatesTheTime() throws Exception {
        // The server is stopped first, so the opening fetch fails and any later change of the time
        // can only come from the refresh.
        server.stop(0);
        RecyclerView list = open();
        String before = updated(list);

        // Brings back a server and points the setting at it before pulling.
        startServer();
        pullToRefresh(list);
        type(list, "USD", "100");

        // 100 USD shows as 92 EUR with the served rates.
        assertEquals("92", field(list, "EUR").getText().toString());
        assertNotEquals(before, updated(list));
    }

    @Test
    public void aCurrencyFoundInTheDialogByNameOrCodeAddsARowKeptAfterARestart() throws Exception {
        RecyclerView list = open();
        list.findViewById(R.id.add).performClick();
        idle();
        // The dialog is the last fragment in the activity's manager.
        List<Fragment> fragments = controller.get().getSupportFragmentManager().getFragments();
        View dialog = fragments.get(fragments.size() - 1).requireView();
        RecyclerView found = dialog.findViewById(R.id.list);

        ((EditText) dialog.findViewById(R.id.search)).setText("yen");
        idle();
        // A search by name: "yen" must leave exactly one currency in the found list.
        assertEquals(1, found.getAdapter().getItemCount());
        ((EditText) dialog.findViewById(R.id.search)).setText("gbp");
        idle();
        // A search by code in lower case, "gbp", whose first match is clicked to add it.
        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();

        // The new row goes after the two default rows, and the list read after a restart must be
        // the same.
        assertEquals(Arrays.asList("USD", "EUR", "GBP"), codes(list));
        assertEquals(Arrays.asList("USD", "EUR", "GBP"), codes(open()));
    }

    @Test
    public void aSwipeRemovesARowKeptAfterARestart() throws Exception {
        // Stores three rows for this screen before opening, so there is a third row to swipe.
        AppSettings.SettingsStore.put(CategoryRegistry.getScreen(4000, 4010), "items", "USD,EUR,GBP");
        RecyclerView list = open();
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        float y = row.getTop() + row.getHeight() / 2f;
        // Swipes the middle of the third row from near the left edge to near the right edge, with
        // no hold.
        drag(list, 10, y, 0, list.getWidth() - 10, y);

        assertEquals(Arrays.asList("USD", "EUR"), codes(list));
        assertEquals(Arrays.asList("USD", "EUR"), codes(open()));
    }

    @Test
    public void aDragReordersTheRowsKeptAfterARestart() throws Exception {
        RecyclerView list = open();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        float y = row.getTop() + row.getHeight() / 2f;
        // A one-second hold starts the drag. Moving 1.5 row heights down carries the first row
        // past the middle of the second, so the two swap.
        drag(list, 10, y, 1000, 10, y + row.getHeight() * 1.5f);

        assertEquals(Arrays.asList("EUR", "USD"), codes(list));
        assertEquals(Arrays.asList("EUR", "USD"), codes(open()));
    }

    @Test
    public void withTheServerDownTheErrorShowsAndTheLastRatesStayInUse() throws Exception {
        // The first open, with the server up, fetches rates that the second open can fall back on.
        open();
        server.stop(0);
        RecyclerView list = open();
        type(list, "USD", "100");

        // The error string is shown as a toast, and the amount still converts with the earlier
        // rates.
        assertEquals(list.getContext().getString(R.string.currency_error), ShadowToast.getTextOfLatestToast());
        assertEquals("92", field(list, "EUR").getText().toString());
    }
}
