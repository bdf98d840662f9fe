package all.in.one.calculator.ui.activities.base;

import all.in.one.calculator.components.AdConsent;
import all.in.one.calculator.components.AppState;
import all.in.one.calculator.ui.activities.ScreenActivity;
import all.in.one.calculator.ui.views.BannerAd;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static all.in.one.calculator.ui.fragments.screens.ScreenTests.idle;
import static all.in.one.calculator.ui.fragments.screens.ScreenTests.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {

    @After
    public void tearDown() {
        AdConsent.setPersonalized(false);   // the answer lives on in the process; the next test starts a new one
    }

    @Test
    public void screenShowsTheBannerUntilPremiumIsSet() {
        ActivityController<ScreenActivity> controller = start(2000, 2010);
        ViewGroup container = controller.get().getAdContainer();

        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(View.VISIBLE, controller.get().getAdShadow().getVisibility());
        BannerAd banner = (BannerAd) container.getChildAt(0);
        assertTrue(banner.getChildAt(banner.getChildCount() - 1) instanceof AdView);

        AppState.current.setPremium(true);
        controller.pause().stop().start().resume();

        assertEquals(View.GONE, container.getVisibility());
        assertEquals(View.GONE, controller.get().getAdShadow().getVisibility());
    }

    @Test
    public void consentAnswerIsKept() {
        start(2000, 2010);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(AdConsent.isGranted());

        AdConsent.setPersonalized(false);   // as in a new process: only the kept answer is left
        start(2000, 2010);

        assertTrue(AdConsent.isGranted());
    }
}
