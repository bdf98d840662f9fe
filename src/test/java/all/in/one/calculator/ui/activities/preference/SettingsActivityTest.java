/*
 * Clicking the last drawer section must open SettingsActivity. Pressing back there must start
 * NavigationActivity with FLAG_ACTIVITY_CLEAR_TASK set.
 */
package all.in.one.calculator.ui.activities.preference;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.activities.NavigationActivity;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static all.in.one.calculator.ui.activities.NavigationActivityTest.startNavigation;
import static all.in.one.calculator.ui.fragments.screens.ScreenTests.nextStarted;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void settingsOpenFromTheDrawerAndBackStartsTheNavigationAnew() {
        NavigationActivity navigation = startNavigation();
        RecyclerView sections = navigation.findViewById(R.id.fragment_drawer).findViewById(R.id.list);
        // The settings entry is taken as the last adapter position, so a section added after it
        // would make this click open something else.
        sections.findViewHolderForAdapterPosition(sections.getAdapter().getItemCount() - 1).itemView.performClick();

        Intent intent = nextStarted();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());

        Robolectric.buildActivity(SettingsActivity.class, intent).setup().get().onBackPressed();
        Intent back = nextStarted();
        assertEquals(NavigationActivity.class.getName(), back.getComponent().getClassName());
        // Masking with the flag checks only that bit; other flags may be set as well.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
}
