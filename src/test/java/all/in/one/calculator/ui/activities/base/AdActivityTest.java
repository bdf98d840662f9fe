/*
 * Tests that the banner ad and the pro button follow the owned purchases in both directions, and
 * that the ad consent answer is kept. storeCheck asks Billing to check, then advances the main
 * looper five seconds so the check runs. After that the screen is taken through pause, stop, start
 * and resume before its views are read. A launcher built from the latest started intent shows the
 * pro button's state. tearDown resets the consent flag and purchases so no test sees another's
 * state.
 */
package all.in.one.calculator.ui.activities.base;

import all.in.one.calculator.R;
import all.in.one.calculator.components.AdConsent;
import all.in.one.calculator.components.Billing;
import all.in.one.calculator.ui.activities.NavigationActivity;
import all.in.one.calculator.ui.activities.ScreenActivity;
import all.in.one.calculator.ui.views.BannerAd;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static all.in.one.calculator.ui.fragments.screens.ScreenTests.idle;
import static all.in.one.calculator.ui.fragments.screens.ScreenTests.nextStarted;
import static all.in.one.calculator.ui.fragments.screens.ScreenTests.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {

    @After
    public void tearDown() {
        AdConsent.setPersonalized(false);   // the answer lives on in the process; the next test starts a new one
        // Drops any purchase a test gave, so a following test starts without pro.
        BillingClient.takePurchases();
    }

    // The program's next check of the owned purchases, five seconds after it is asked for.
    private static void storeCheck() {
        Billing.getInstance().startCheck();
        // Five seconds matches the delay in the comment above; with a longer delay the check would
        // not yet have run when the test reads state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void bannerAndGetProShowUntilTheStoreOwnsTheProPurchase() {
        ActivityController<ScreenActivity> controller = start(2000, 2010);
        ViewGroup container = controller.get().getAdContainer();

        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(View.VISIBLE, controller.get().getAdShadow().getVisibility());
        BannerAd banner = (BannerAd) container.getChildAt(0);
        // The AdView is expected as the banner's last child; other children may come before it.
        assertTrue(banner.getChildAt(banner.getChildCount() - 1) instanceof AdView);

        BillingClient.givePurchase("pro");
        storeCheck();
        // Visibility is asserted only after this lifecycle cycle, so the screen must pick up the
        // new purchase state somewhere along it.
        controller.pause().stop().start().resume();

        assertEquals(View.GONE, container.getVisibility());
        assertEquals(View.GONE, controller.get().getAdShadow().getVisibility());
        // Builds a launcher from the intent most recently started and checks that its pro button
        // is hidden while pro is owned.
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class, nextStarted()).setup().get();
        assertEquals(View.GONE, navigation.findViewById(R.id.pro_button).getVisibility());

        // Removing the purchase and checking again must bring back the banner and the pro button.
        BillingClient.takePurchases();
        storeCheck();
        controller.pause().stop().start().resume();

        assertEquals(View.VISIBLE, container.getVisibility());
        navigation = Robolectric.buildActivity(NavigationActivity.class, nextStarted()).setup().get();
        assertEquals(View.VISIBLE, navigation.findViewById(R.id.pro_button).getVisibility());
    }

    @Test
    public void consentAnswerIsKept() {
        start(2000, 2010);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button of the consent dialog that starting a screen shows was clicked just
        // above; idle lets the answer be recorded.
        idle();
        assertTrue(AdConsent.isGranted());

        AdConsent.setPersonalized(false);   // as in a new process: only the kept answer is left
        start(2000, 2010);

        // Only a kept answer can make this true, since the in-memory flag was cleared before the
        // second start.
        assertTrue(AdConsent.isGranted());
    }
}
