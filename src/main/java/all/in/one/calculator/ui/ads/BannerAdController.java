package all.in.one.calculator.ui.ads;

import all.in.one.calculator.components.AppState;
import all.in.one.calculator.ui.views.BannerAd;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/** Shows the banner ad in an activity's ad container, unless the activity is ad-free or the user has pro. */
public class BannerAdController {

    public interface BannerAdHost {

        boolean isAdFree();

        ViewGroup getAdContainer();

        View getAdShadow();
    }

    private final BannerAdHost host;
    private boolean shown;

    public BannerAdController(Activity activity, BannerAdHost host) {

        this.host = host;
    }

    public void start() {

        shown = !host.isAdFree() && !AppState.current.isPremium();
        setShown(host.getAdContainer());
        setShown(host.getAdShadow());
    }

    public void resume() {

        if (shown) {
            BannerAd.show(host.getAdContainer());
        }
    }

    public void pause() {

        if (shown) {
            BannerAd.pause();
        }
    }

    /** The banner is shared by the activities: it leaves this one's views. */
    public void destroy() {

        if (shown) {
            host.getAdContainer().removeAllViews();
        }
    }

    private void setShown(View view) {

        if (view != null) {
            view.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }
}
