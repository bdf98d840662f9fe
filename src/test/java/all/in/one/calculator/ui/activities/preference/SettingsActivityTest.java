package all.in.one.calculator.ui.activities.preference;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.activities.NavigationActivity;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void settingsOpenFromTheDrawerAndBackStartsTheNavigationAnew() {
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView sections = navigation.findViewById(R.id.fragment_drawer).findViewById(R.id.list);
        sections.findViewHolderForAdapterPosition(sections.getAdapter().getItemCount() - 1).itemView.performClick();

        Intent intent = nextStarted();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());

        Robolectric.buildActivity(SettingsActivity.class, intent).setup().get().onBackPressed();
        Intent back = nextStarted();
        assertEquals(NavigationActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
}
