/*
 * Provides an application base class that runs library setup in its constructor, then in onCreate
 * publishes itself as the static instance, creates a Handler and passes the subclass's
 * createConfig result to the error logger and Checks. getInstance returns null until onCreate has
 * run.
 */
package libs.common.application;

import android.app.Application;
import android.os.Handler;

import libs.common.config.AppConfig;
import libs.common.logging.ErrorLogger;
import libs.common.debug.Checks;
import libs.common.init.LibraryInit;

public abstract class CommonApplication extends Application {

    private static CommonApplication instance;
    private Handler handler;
    private AppConfig config;

    public CommonApplication() {

        LibraryInit.initialize();
    }

    public static CommonApplication getInstance() {

        return instance;
    }

    public abstract AppConfig createConfig();

    private void applyConfig(AppConfig config) {

        this.config = config;

        ErrorLogger.getInstance().setLogLevel(config.getLogLevel());
        ErrorLogger.getInstance().setLogListener(config.getLogListener());
        Checks.setStrictMode(config.isStrictMode());
    }

    public Handler getHandler() {

        return handler;
    }

    @Override
    public void onCreate() {

        super.onCreate();

        instance = this;
        // Built without a Looper argument, so it posts to the thread running onCreate, which is
        // the main thread.
        handler = new Handler();
        applyConfig(createConfig());
    }
}
