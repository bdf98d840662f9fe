package all.in.one.calculator.components;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ProManagerTest {

    @Test
    public void purchaseAttemptLeavesTheAppUnpaid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ProManager.getInstance().purchase(activity);

        assertFalse(AppState.current.isPremium());
    }
}
