/*
 * Keeps one banner ad view alive across screens so a loaded ad can move between containers instead
 * of being rebuilt. show reuses the static instance unless it was destroyed or the screen
 * configuration stamp has changed, then moves it into the given container and resumes it if
 * paused. pause schedules a pause one second later, which a show in the meantime cancels. Until an
 * AdMob banner loads, a default view from AdViewFactory sits beneath it; the inner AdLoader starts
 * the request, retries on failure and removes the default view on success.
 */
package all.in.one.calculator.ui.views;

import all.in.one.calculator.R;
import all.in.one.calculator.components.AdConsent;
import all.in.one.calculator.components.AdsManager;
import all.in.one.calculator.data.ads.AdViewFactory;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import libs.common.logging.ErrorLogger;
import libs.common.utils.ResourceUtils;
import libs.common.utils.Tasks;
import libs.common.utils.DeviceUtils;
import libs.common.ui.tracking.ActivityTracker;

@SuppressLint("ViewConstructor")
public class BannerAd extends FrameLayout
{
    @SuppressLint("StaticFieldLeak")
    private static BannerAd instance;

    public static void pause()
    {
        if (instance != null)
            instance.schedulePause();
    }

    public static void show(ViewGroup container)
    {
        // A stale instance, e.g. one created before a rotation changed the config stamp, is
        // released and replaced.
        if (instance == null || !instance.canReuse())
        {
            release();
            instance = new BannerAd();
        }

        instance.attach(container);
    }

    public static void release()
    {
        if (instance != null)
        {
            instance.destroyAd();
            instance = null;
        }
    }

    /**
     * loading blocks overlapping requests, paused blocks new loads while hidden, and destroyed
     * stops callbacks still queued after release.
     */
    private boolean loading;
    private boolean paused;
    private boolean destroyed;
    private long lastStamp;
    private View defaultAd;
    private AdLoader adListener;
    private AdView adView;
    private Runnable pauseTask;

    private BannerAd()
    {
        super(ActivityTracker.getInstance().getContext());
        AdsManager.initialize();
        init();
    }

    private void attach(ViewGroup container)
    {
        attachTo(container);
        // Cancelling the pending pause means a quick hide-then-show, as between screens, never
        // actually pauses the ad.
        cancelCallback(pauseTask);

        if (paused)
        {
            paused = false;
            adView.resume();
            // A load is queued 333 ms after each resume; AdLoader.run ignores it once the default
            // view is gone.
            runLater(adListener, 333);
            ErrorLogger.getInstance().debug("BannerAd", "Ad resumed");
        }
    }

    private void cancelCallback(Runnable runnable)
    {
        Tasks.scheduler.removeCallbacks(runnable);
    }

    private void runLater(Runnable runnable, long delay)
    {
        Tasks.scheduler.postDelayed(runnable, delay);
    }

    private void init()
    {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        defaultAd = AdViewFactory.get().createView(ActivityTracker.getInstance().getContext(), this, false);
        addView(defaultAd);

        adView = new AdView(ActivityTracker.getInstance().getContext());
        adView.setAdUnitId(getResources().getString(R.string.admob_ad_unit_id_banner));
        adView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 50));
        adView.setAdListener(adListener = new AdLoader());
        addView(adView);

        // Starting paused makes the first attach resume the view and queue the first load.
        paused = true;
        lastStamp = DeviceUtils.Screen.configStamp();

        ErrorLogger.getInstance().debug("BannerAd", "Ad initialized");
    }

    private void attachTo(ViewGroup container)
    {
        if (this.getParent() != container)
        {
            detach();
            container.addView(this);
            ErrorLogger.getInstance().debug("BannerAd", "Ad attached");
        }
    }

    private void schedulePause()
    {
        if (pauseTask == null)
        {
            pauseTask = new Runnable() {
                @Override
                public void run()
                {
                    paused = true;
                    adView.pause();
                    // Drops any queued load or retry so nothing requests an ad while paused.
                    cancelCallback(adListener);
                    ErrorLogger.getInstance().debug("BannerAd", "Ad paused");
                }
            };
        }

        runLater(pauseTask, 1000);
    }

    private void destroyAd()
    {
        // Set first so an AdLoader run already on the scheduler returns without loading.
        destroyed = true;

        cancelCallback(adListener);
        cancelCallback(pauseTask);

        detach();
        adView.pause();
        adView.destroy();

        ErrorLogger.getInstance().debug("BannerAd", "Ad destroyed");
    }

    private boolean canReuse()
    {
        return !destroyed && !isStale();
    }

    private boolean isStale()
    {
        return lastStamp != DeviceUtils.Screen.configStamp();
    }

    private void clearDefault()
    {
        if (defaultAd != null)
        {
            removeView(defaultAd);
            defaultAd = null;
            ErrorLogger.getInstance().debug("BannerAd", "Default ad cleared");
        }
    }

    private void detach()
    {
        if (getParent() != null)
        {
            ((ViewGroup)getParent()).removeView(this);
            ErrorLogger.getInstance().debug("BannerAd", "Ad detached");
        }
    }

    private class AdLoader extends AdListener implements Runnable
    {
        @Override
        public void run()
        {
            // defaultAd is null only after a successful load, so once an ad has loaded no further
            // requests are made here.
            if (defaultAd == null || paused || loading || destroyed)
                return;

            if (AdsManager.isInitialized())
            {
                loading = true;

                AdRequest.Builder requestBuilder = new AdRequest.Builder()
                        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                        .addTestDevice(ResourceUtils.Res.getString(R.string.admob_test_device_1));

                // When consent is required but not granted, asks AdMob for non-personalized ads
                // through the "npa" extra.
                if (AdConsent.isRequired() && !AdConsent.isGranted())
                {
                    Bundle extras = new Bundle();
                    extras.putString("npa", "1");
                    requestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                }

                AdView view = adView;
                view.loadAd(requestBuilder.build());
                ErrorLogger.getInstance().debug("BannerAd", "Ad load started");
            }
            else
            {
                // Polls every 333 ms until the ads SDK reports initialization.
                runLater(this, 333);
                ErrorLogger.getInstance().debug("BannerAd", "Ad load delayed");
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode)
        {
            loading = false;
            // Retries 5 seconds after a failure; pausing or destroying the ad cancels the retry.
            runLater(this, 5000);
            ErrorLogger.getInstance().debug("BannerAd", "Ad load failed [errorCode=" + errorCode + "]");
        }

        @Override
        public void onAdLoaded()
        {
            loading = false;
            clearDefault();
            ErrorLogger.getInstance().debug("BannerAd", "Ad loaded");
        }
    }
}
