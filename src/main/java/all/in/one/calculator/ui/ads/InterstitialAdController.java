package all.in.one.calculator.ui.ads;

import android.app.Activity;

/** Interstitial ads between screens. Ads are not rebuilt here: no interstitial is loaded or shown. */
public class InterstitialAdController {

    public interface InterstitialAdHost {

        boolean isAdFree();
    }

    public InterstitialAdController(Activity activity, InterstitialAdHost host) {
    }

    public void load() {
    }

    public void pause() {
    }

    public void resume() {
    }
}
