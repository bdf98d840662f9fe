/*
 * Checks entries on the help and credits screens. The help entry must start an email chooser with
 * a set title, subject and address, and the translate entry must be hidden. A credits entry must
 * start its page URL. open reads the PreferenceFragment in preference_container of the given
 * activity; clickAndGetStarted clicks an entry by key and returns the intent started next.
 */
package all.in.one.calculator.ui.fragments.preference;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.activities.preference.CreditsActivity;
import all.in.one.calculator.ui.activities.preference.HelpActivity;
import all.in.one.calculator.ui.fragments.preference.base.PreferenceFragment;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static all.in.one.calculator.ui.fragments.screens.ScreenTests.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class HelpAndCreditsTest {

    private static PreferenceFragment open(Class<? extends FragmentActivity> activityClass) {
        FragmentActivity activity = Robolectric.buildActivity(activityClass).setup().get();
        // The cast expects the fragment in preference_container to be a PreferenceFragment.
        return (PreferenceFragment) activity.getSupportFragmentManager().findFragmentById(R.id.preference_container);
    }

    private static Intent clickAndGetStarted(PreferenceFragment fragment, String key) {
        fragment.findPreference(key).performClick();
        return nextStarted();
    }

    @Test
    public void helpEntriesWriteAnEmailToTheAuthors() {
        PreferenceFragment help = open(HelpActivity.class);
        assertFalse(help.findPreference("translate").isVisible());

        Intent chooser = clickAndGetStarted(help, "issue");
        // The chooser is titled with the entry's title, and the inner SENDTO intent's subject is
        // that title after the bracketed app name.
        assertEquals("Report an issue", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:feedback@mail.example", email.getDataString());
        assertEquals("[All-In-One Calculator] Report an issue", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void creditsEntriesOpenTheirPages() {
        PreferenceFragment credits = open(CreditsActivity.class);

        // A credits entry starts a view of its page's URL.
        assertEquals("http://www.flaticon.com", clickAndGetStarted(credits, "flaticon").getDataString());
    }
}
