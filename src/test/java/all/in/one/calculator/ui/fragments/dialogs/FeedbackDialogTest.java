/*
 * Tests the feedback dialog's two-step flow and how often the launcher shows it. show hosts a
 * dialog in a SettingsActivity and returns its view; click taps a view by id and idles. Liking the
 * app leads to the store page; not liking it leads to an email chooser. startLauncher starts
 * NavigationActivity repeatedly and returns the dialog shown by the last start. These tests show a
 * dialog on each fifth start, a kept prompt after "later", and no dialog after the prompt is
 * turned off.
 */
package all.in.one.calculator.ui.fragments.dialogs;

import all.in.one.calculator.R;
import all.in.one.calculator.components.AppSettings;
import all.in.one.calculator.ui.activities.NavigationActivityTest;
import all.in.one.calculator.ui.activities.preference.SettingsActivity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static all.in.one.calculator.ui.fragments.screens.ScreenTests.idle;
import static all.in.one.calculator.ui.fragments.screens.ScreenTests.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedbackDialogTest {

    /**
     * Any activity with a support fragment manager can host the dialog; idle lets the show finish
     * so requireView does not throw.
     */
    private static View show(FeedbackDialog dialog) {
        FragmentActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        dialog.show(activity.getSupportFragmentManager(), null);
        idle();
        return dialog.requireView();
    }

    private static void click(View view, int id) {
        view.findViewById(id).performClick();
        idle();
    }

    @Test
    public void likingTheAppLeadsToTheStoreAndNotLikingItToAnEmail() {
        FeedbackDialog dialog = new FeedbackDialog();
        View view = show(dialog);
        click(view, R.id.positive_btn);
        assertEquals("Would you rate it in the store?", ((TextView) view.findViewById(R.id.title_tv)).getText().toString());
        // The second positive click, on the rate question, starts the market URI, turns the
        // feedback prompt off and dismisses the dialog.
        click(view, R.id.positive_btn);

        assertEquals("market://details?id=all.in.one.calculator", nextStarted().getDataString());
        assertFalse(AppSettings.CalculatorSettings.isFeedbackEnabled());
        assertFalse(dialog.isAdded());

        view = show(new FeedbackDialog());
        // Negative then positive is the path to email: the started intent is a chooser whose
        // EXTRA_INTENT holds the mailto intent.
        click(view, R.id.negative_btn);
        click(view, R.id.positive_btn);
        Intent email = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:feedback@mail.example", email.getDataString());
    }

    // Starts the launcher the given number of times; the feedback dialog its last start shows, or null.
    private static FeedbackDialog startLauncher(int times) {
        // dialog is reset on each start, so a dialog from an earlier start never counts. Each
        // start creates a new launcher and adds to the count that decides when the prompt appears.
        FeedbackDialog dialog = null;
        for (int i = 0; i < times; i++) {
            dialog = null;
            for (Fragment fragment : NavigationActivityTest.startNavigation().getSupportFragmentManager().getFragments()) {
                if (fragment instanceof FeedbackDialog) {
                    dialog = (FeedbackDialog) fragment;
                }
            }
        }
        return dialog;
    }

    @Test
    public void theFifthStartAsksLaterKeepsThePromptAndNeverStopsIt() {
        // Four starts show no dialog; the fifth shows one.
        assertNull(startLauncher(4));
        FeedbackDialog dialog = startLauncher(1);
        View view = dialog.requireView();
        // Two negative clicks close the dialog but keep feedback enabled, so the prompt comes back
        // after another four starts without it.
        click(view, R.id.negative_btn);
        click(view, R.id.negative_btn);
        assertFalse(dialog.isAdded());
        assertTrue(AppSettings.CalculatorSettings.isFeedbackEnabled());

        assertNull(startLauncher(4));
        view = startLauncher(1).requireView();
        click(view, R.id.positive_btn);
        // Positive then neutral turns the prompt off without starting any activity, and ten
        // further starts show no dialog.
        click(view, R.id.neutral_btn);
        assertFalse(AppSettings.CalculatorSettings.isFeedbackEnabled());
        assertEquals(null, nextStarted());
        assertNull(startLauncher(10));
    }
}
