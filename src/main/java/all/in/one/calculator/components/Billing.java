package all.in.one.calculator.components;

import all.in.one.calculator.application.CalculatorApplication;

import android.app.Activity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import android.content.Context;

import java.util.List;

import libs.common.debug.Settings2;
import libs.common.utils.Tasks;

public class Billing implements LifecycleObserver {

    private static Billing instance;

    private Billing(Context context) {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        init();
    }

    public static Billing getInstance() {
        Settings2.checkNotNull(instance);
        return instance;
    }

    public static void initialize(Context context) {
        if (instance == null) instance = new Billing(context);
    }

    private void setPremium(boolean b) {
        if (b) KeyValueStore.put("promo", false);
        if (AppState.current.isPremium() != b) {
            AppState.current.setPremium(b);
            CalculatorApplication.getInstance().onPremiumChanged();
        }
    }

    private void init() {
    }

    // Retries initialization after a five second delay.
    private void scheduleCheck() {
        Tasks.scheduler.postDelayed(this::init, 5000L);
    }

    public void startCheck() {
        scheduleCheck();
    }

    private void handleResult(int code, List list) {
    }

    public void launchPurchaseFlow(Activity activity) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onStart() {
    }

    public void onResponse(int code) {
    }

    public void onPurchasesUpdated(int code, List list) {
    }

    public void onSkuDetails(int code, List list) {
    }

    public void onPurchaseHistory(int code, List list) {
    }
}
