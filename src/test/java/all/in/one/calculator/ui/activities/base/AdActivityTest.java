package all.in.one.calculator.ui.activities.base;

import all.in.one.calculator.components.AdConsent;
import all.in.one.calculator.components.AppState;
import all.in.one.calculator.ui.activities.ScreenActivity;
import all.in.one.calculator.ui.views.BannerAd;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {

    private ActivityController<ScreenActivity> open() {
        Intent intent = new Intent().putExtra("category_id", 2000).putExtra("screen_id", 2010);
        ActivityController<ScreenActivity> controller = Robolectric.buildActivity(ScreenActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void screenShowsTheBannerUntilPremiumIsSet() {
        ActivityController<ScreenActivity> controller = open();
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
        open();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdConsent.isGranted());

        AdConsent.setPersonalized(false);   // as in a new process: only the kept answer is left
        open();

        assertTrue(AdConsent.isGranted());
    }
}
