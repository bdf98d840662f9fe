package all.in.one.calculator.components;

import all.in.one.calculator.application.CalculatorApplication;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.Context;

import java.util.List;

import libs.common.check.Checks;
import libs.common.tasks.Tasks;

public class Billing implements LifecycleObserver {

    private static Billing instance;

    private Billing(Context context) {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        init();
    }

    public static Billing getInstance() {
        Checks.notNull(instance);
        return instance;
    }

    public static void initialize(Context context) {
        if (instance == null) instance = new Billing(context);
    }

    private void setPremium(boolean b) {
        if (b) Prefs.put("promo", false);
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
