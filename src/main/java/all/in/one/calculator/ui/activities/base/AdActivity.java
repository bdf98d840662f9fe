package all.in.one.calculator.ui.activities.base;

import all.in.one.calculator.R;
import all.in.one.calculator.components.AdConsent;
import all.in.one.calculator.ui.ads.BannerAdController;
import all.in.one.calculator.ui.ads.InterstitialAdController;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.michaelflisar.gdprdialog.GDPRConsentState;

/**
 * Activity to initialize ads in activity
 */
public abstract class AdActivity extends ApplicationActivity implements BannerAdController.BannerAdHost,
        InterstitialAdController.InterstitialAdHost, com.michaelflisar.gdprdialog.GDPR.IGDPRCallback {

    private InterstitialAdController interstitialAds;
    private BannerAdController bannerAds;

    /**
     * Ad free.
     *
     * @return the boolean
     */
    @Override
    public boolean isAdFree() {
        return false;
    }

    /**
     * Loads the next interstitial ad
     */
    protected void refreshInterstitial() {
        interstitialAds.load();
    }

    /**
     * Calls getAdContainer which gives the ad container in the activity
     *
     * @return banner ad container
     */
    @Override
    public ViewGroup getAdContainer() {
        return (ViewGroup) findViewById(R.id.ad_container);
    }

    /**
     * Calls getAdShadow which gives the shadow view of the banner in the activity
     *
     * @return shadow view of the banner
     */
    @Override
    public View getAdShadow() {
        return findViewById(R.id.ad_shadow);
    }

    /**
     * Initiate Ad Consent in AdActivity
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdConsent.init(this);
        bannerAds = new BannerAdController(this, this);
        interstitialAds = new InterstitialAdController(this, this);
    }

    /**
     * Destroy banners in AdActivity
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        bannerAds.destroy();
    }

    /**
     * Pause banners and interstitials in AdActivity in case app switched
     */
    @Override
    protected void onPause() {
        super.onPause();
        bannerAds.pause();
        interstitialAds.pause();
    }

    /**
     * Resume banners and interstitials in AdActivity
     */
    @Override
    protected void onResume() {
        super.onResume();
        bannerAds.resume();
        interstitialAds.resume();
    }

    /**
     * Start Banners
     */
    @Override
    protected void onStart() {
        super.onStart();
        bannerAds.start();
    }

    /**
     * Passes the consent request data to the ad consent helper.
     *
     * @param adConsentInfoHelper the ad consent info helper
     */
    @Override
    public void onConsentNeedsToBeRequested(com.michaelflisar.gdprdialog.helper.GDPRPreperationData adConsentInfoHelper) {
        AdConsent.applyConsentInfo(this, adConsentInfoHelper);
    }

    /**
     * On gdpr status changed.
     *
     * @param status     the status
     * @param isNewState whether the user just answered
     */
    @Override
    public void onConsentInfoUpdate(GDPRConsentState status, boolean isNewState) {
        AdConsent.setPersonalized(status.getConsent().isPersonalConsent());
    }
}
