/*
 * Keeps one app-wide link to the store's billing service and derives the premium flag from whether
 * the "pro" product is owned. initialize must run before getInstance. Construction connects to the
 * service. A successful setup, and each later return of the process to the foreground, asks for
 * owned in-app purchases. Those answers, and purchase updates, all reach handleResult, which
 * updates the premium flag. An unavailable service or a lost connection leads to another
 * connection attempt after a delay.
 */
package all.in.one.calculator.components;

import all.in.one.calculator.application.CalculatorApplication;

import android.app.Activity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;

import java.util.List;

import libs.common.debug.Checks;
import libs.common.utils.Tasks;

public class Billing implements LifecycleObserver {

    // The store's product id of the pro version.
    private static final String PRO = "pro";

    /**
     * Set only by initialize; until then getInstance fails its not-null check.
     */
    private static Billing instance;

    private final BillingClient client;

    private Billing(Context context) {
        // Updates from a purchase flow arrive here and go through the same handleResult path as
        // queried purchases.
        client = BillingClient.newBuilder(context).setListener(this::onPurchasesUpdated).build();
        // Registering with the process lifecycle makes onStart run on each foreground start, not
        // per activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        init();
    }

    public static Billing getInstance() {
        Checks.checkNotNull(instance);
        return instance;
    }

    public static void initialize(Context context) {
        // Later calls keep the first instance and ignore their context.
        if (instance == null) instance = new Billing(context);
    }

    private void setPremium(boolean b) {
        // Clears the stored "promo" flag on every premium answer, even when premium was already
        // set.
        if (b) KeyValueStore.put("promo", false);
        // The application is notified only on a real change, so repeated identical answers trigger
        // nothing.
        if (AppState.current.isPremium() != b) {
            AppState.current.setPremium(b);
            CalculatorApplication.getInstance().onPremiumChanged();
        }
    }

    private void init() {
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int code) {
                onResponse(code);
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A dropped connection reconnects through the delayed retry instead of
                // immediately.
                scheduleCheck();
            }
        });
    }

    // Retries initialization after a five second delay.
    private void scheduleCheck() {
        Tasks.scheduler.postDelayed(this::init, 5000L);
    }

    public void startCheck() {
        scheduleCheck();
    }

    // Premium is set from the purchases of a successful answer: whether the pro product is among them.
    private void handleResult(int code, List list) {
        // A failed answer leaves premium as it was; it is never cleared by an error.
        if (code != BillingClient.BillingResponse.OK) return;
        boolean premium = false;
        for (Object purchase : list) {
            // Non-Purchase entries are skipped, so a list without "pro", or an empty one, sets
            // premium to false.
            if (purchase instanceof Purchase && PRO.equals(((Purchase) purchase).getSku())) premium = true;
        }
        setPremium(premium);
    }

    public void launchPurchaseFlow(Activity activity) {
        client.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                .setSku(PRO).setType(BillingClient.SkuType.INAPP).build());
    }

    // Asks for the owned purchases each time the app comes to the foreground.
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onStart() {
        Purchase.PurchasesResult result = client.queryPurchases(BillingClient.SkuType.INAPP);
        handleResult(result.getResponseCode(), result.getPurchasesList());
    }

    public void onResponse(int code) {
        // Other failure codes get no retry, leaving the connection unused until something else
        // calls init.
        if (code == BillingClient.BillingResponse.OK) onStart();
        else if (code == BillingClient.BillingResponse.SERVICE_UNAVAILABLE) scheduleCheck();
    }

    public void onPurchasesUpdated(int code, List list) {
        handleResult(code, list);
    }

    public void onSkuDetails(int code, List list) {
        handleResult(code, list);
    }

    public void onPurchaseHistory(int code, List list) {
        handleResult(code, list);
    }
}
