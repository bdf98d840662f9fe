package all.in.one.calculator.application;

import all.in.one.calculator.components.Billing;

import android.content.Intent;
import android.util.Log;

import libs.common.application.CommonApplication;
import libs.common.config.AppConfig;

public class CalculatorApplication extends CommonApplication {

    public static CalculatorApplication getInstance() {

        return (CalculatorApplication) CommonApplication.getInstance();
    }

    @Override
    public AppConfig createConfig() {

        return new AppConfig(Log.INFO, null, false);
    }

    @Override
    public void onCreate() {

        super.onCreate();
        Billing.initialize(this);
    }

    /** Starts the navigation anew, on a fresh task. */
    public void launchNavigation() {

        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());

        if (intent != null) {
            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
    }

    /** The pro state changed: the screens are built anew to show or drop what pro changes. */
    public void onPremiumChanged() {

        launchNavigation();
    }
}
