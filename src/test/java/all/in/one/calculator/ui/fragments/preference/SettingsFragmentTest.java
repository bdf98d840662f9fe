/*
 * Tests of the settings screen. open starts SettingsActivity and stores its activity and
 * SettingsFragment, which click and summary then use. open must therefore run first, and again
 * when a test needs entries rebuilt for changed state. Tests click entries by key, answer the
 * latest dialog with choose or press, and then check summaries, stored settings, started intents,
 * or the effect on a screen or the calculator.
 */
package all.in.one.calculator.ui.fragments.preference;

import all.in.one.calculator.R;
import all.in.one.calculator.components.AppSettings;
import all.in.one.calculator.components.AppState;
import all.in.one.calculator.components.KeyValueStore;
import all.in.one.calculator.ui.activities.ManageActivity;
import all.in.one.calculator.ui.activities.ScreenActivity;
import all.in.one.calculator.ui.activities.ThemeActivity;
import all.in.one.calculator.ui.activities.preference.CreditsActivity;
import all.in.one.calculator.ui.activities.preference.HelpActivity;
import all.in.one.calculator.ui.activities.preference.SettingsActivity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.TwoStatePreference;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import libs.calculator.engine.Calculator;
import libs.calculator.history.HistoryManager;
import lib.calculator.fragments.CalculatorFragment;
import lib.calculator.fragments.CalculatorFragmentTest;

import static all.in.one.calculator.ui.fragments.screens.ScreenTests.idle;
import static all.in.one.calculator.ui.fragments.screens.ScreenTests.nextStarted;
import static all.in.one.calculator.ui.fragments.screens.ScreenTests.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private SettingsActivity activity;
    private SettingsFragment fragment;

    private void open() {
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        fragment = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.preference_container);
        idle();
    }

    private void click(String key) {
        fragment.findPreference(key).performClick();
        idle();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    // Chooses an item of the latest dialog's list and confirms it.
    private static void choose(int position) {
        // performItemClick with a null view only selects the given position; the positive button
        // must then confirm it.
        dialog().getListView().performItemClick(null, position, position);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    private static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    private String summary(String key) {
        // String.valueOf turns a null summary into the text "null" instead of throwing.
        return String.valueOf(fragment.findPreference(key).getSummary());
    }

    @After
    public void tearDown() {
        // the calculator keeps its number format until told of a change
        Calculator.getInstance(RuntimeEnvironment.getApplication()).refresh();
    }

    @Test
    public void fourDecimalPlacesShowInAScreensResult() {
        open();
        click("decimal_places");
        ((SeekBar) dialog().findViewById(R.id.dialog_bar)).setProgress(3);
        // Progress 3 means four decimal places: the example rounds to 1.2346 and, after
        // confirming, the summary reads "4", so the bar's value is the place count minus one.
        assertEquals("Example: 1.2346", ((TextView) dialog().findViewById(R.id.dialog_desc)).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("4", summary("decimal_places"));

        // Proportion: 3 / 1 = 2 / x
        ScreenActivity screen = start(2000, 2080).get();
        ((EditText) screen.findViewById(R.id.aInput)).setText("3");
        ((EditText) screen.findViewById(R.id.bInput)).setText("1");
        ((EditText) screen.findViewById(R.id.cInput)).setText("2");
        // x = 2 × 1 / 3 = 0.666…, shown rounded to the four places chosen above.
        assertEquals("0.6667", ((TextView) screen.findViewById(R.id.xOutput)).getText().toString());
    }

    @Test
    public void newNumberFormatChangesTheCalculatorsResults() {
        open();
        click("number_format");
        // Item 1 is the format shown as "1.234,56", with a comma as the decimal mark, so 1 ÷ 4 on
        // the calculator reads "0,25".
        choose(1);
        assertEquals("1.234,56", summary("number_format"));

        View calculator = CalculatorFragmentTest.open(new CalculatorFragment());
        assertEquals("0,25", CalculatorFragmentTest.press(calculator, libs.calculator.R.id.digit_1,
                libs.calculator.R.id.op_div, libs.calculator.R.id.digit_4, libs.calculator.R.id.eq));
    }

    @Test
    public void imperialUnitsGiveTheLengthConverterItsImperialLayout() {
        open();
        click("measuring_units");
        // Item 1 is selected but the dialog is cancelled, so the summary stays "Metric"; only
        // choose, which confirms, changes it to "Imperial".
        dialog().getListView().performItemClick(null, 1, 1);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Metric", summary("measuring_units"));

        click("measuring_units");
        choose(1);
        assertEquals("Imperial", summary("measuring_units"));

        ScreenActivity screen = start(1000, 1010).get();
        View inches = screen.findViewById(R.id.in);
        // With imperial units, the inches field is the first child of its parent in the length
        // converter.
        assertEquals(0, ((ViewGroup) inches.getParent()).indexOfChild(inches));
    }

    @Test
    public void layoutAndVersionShowInTheirSummaries() {
        open();
        assertEquals("1.0", summary("version"));

        click("calculator_layout");
        choose(1);
        assertEquals("Scientific", summary("calculator_layout"));
    }

    @Test
    public void clearHistoryEmptiesTheHistoryOnlyAfterConfirming() {
        HistoryManager history = HistoryManager.getInstance(RuntimeEnvironment.getApplication());
        history.add("1+1=2");
        // The count is taken first so the cancel check does not assume the history started empty.
        int items = history.getItems().size();
        open();
        // the entry is hidden, as its code says; a click on it still asks first
        assertFalse(fragment.findPreference("clear_history").isVisible());

        // Clicking still opens the confirm dialog even though the entry is hidden; cancelling
        // keeps the count.
        click("clear_history");
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(items, history.getItems().size());

        click("clear_history");
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(history.getItems().isEmpty());
    }

    @Test
    public void switchesToggleTheirSettingOnce() {
        open();
        String[] keys = {"keyboard_input", "calculator_mode", "calculator_memory", "digit_vibration", "promo"};
        // Expected starting state of each switch, in the same order as keys; only
        // calculator_memory starts on, and each click flips its switch once.
        boolean[] before = {false, false, true, false, false};

        for (int i = 0; i < keys.length; i++) {
            // keys[i] is the assertion message, so a failure names the switch.
            assertEquals(keys[i], before[i], ((TwoStatePreference) fragment.findPreference(keys[i])).isChecked());
            click(keys[i]);
            assertEquals(keys[i], !before[i], ((TwoStatePreference) fragment.findPreference(keys[i])).isChecked());
        }
        assertTrue(AppSettings.CalculatorSettings.isKeyboardInput());
        assertTrue(AppSettings.CalculatorSettings.isCalculatorMode());
        assertFalse(AppSettings.CalculatorSettings.isCalculatorMemory());
        assertTrue(AppSettings.CalculatorSettings.isDigitVibration());
        // The promo switch is stored under the key "promo" in KeyValueStore.
        assertTrue(KeyValueStore.getBoolean("promo"));
    }

    @Test
    public void entriesOpenTheirScreens() {
        open();
        String[] keys = {"theme", "manage_items", "help", "credits"};
        Class<?>[] screens = {ThemeActivity.class, ManageActivity.class, HelpActivity.class, CreditsActivity.class};

        for (int i = 0; i < keys.length; i++) {
            click(keys[i]);
            // Each click must start exactly the matching activity, read back in order through
            // nextStarted.
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void rateShareInviteAndFacebookStartTheirIntents() {
        String storeUrl = "https://play.google.com/store/apps/details?id=all.in.one.calculator";
        open();

        click("rate");
        Intent rate = nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=all.in.one.calculator", rate.getDataString());

        click("share");
        // Share and invite start choosers; the send intent is their EXTRA_INTENT, with the store
        // URL as the last line of the text.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("All-in-one Calculator:\n" + storeUrl, share.getStringExtra(Intent.EXTRA_TEXT));

        click("invite");
        Intent invite = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n" + storeUrl));

        click("facebook");
        // The last entry starts a view of its page URL.
        assertEquals("https://www.facebook.com/FACEBOOK_PAGE_ID", nextStarted().getDataString());
    }

    @Test
    public void proEntriesShowOnlyWithoutProAndBuyingDoesNotUnlockIt() {
        open();
        // Discards any earlier flow so the one read after the click is the one get_pro launched.
        BillingClient.takeLaunchedFlow();
        click("get_pro");
        assertEquals("pro", BillingClient.takeLaunchedFlow().getSku());
        // Launching the flow does not grant premium, so the pro entry stays visible.
        assertFalse(AppState.current.isPremium());
        assertTrue(fragment.findPreference("pro").isVisible());

        // the consent entry asks again
        Dialog consent = ShadowDialog.getLatestDialog();
        // The latest dialog is saved before the click so the test can tell that the gdpr entry
        // shows a new one.
        click("gdpr");
        assertNotSame(consent, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // open builds a new fragment, which, with premium set, hides both the pro and the gdpr
        // entries.
        AppState.current.setPremium(true);
        open();
        assertFalse(fragment.findPreference("pro").isVisible());
        assertFalse(fragment.findPreference("gdpr").isVisible());
    }
}
