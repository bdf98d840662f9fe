/*
 * Shows the calculator presenter's dialog layout as an overlay window from a started service. The
 * window stays up until the presenter reports a close. onCreate builds the presenter, then calls
 * show, which inflates the layout, hands it to the presenter with the saved Bundle and adds it to
 * the WindowManager. hide is the reverse: it saves into that Bundle, detaches the presenter and
 * removes the view. updateTheme reaches the live instance through a static field and runs hide
 * then show, so the input survives a theme change.
 */
package libs.calculator.floating;

import all.in.one.calculator.components.AppSettings;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import calclib.core.DialogRatios;
import calclib.core.Layouts;
import calclib.core.presenter.BasePresenter;
import calclib.core.presenter.CalculatorPresenter;
import calclib.core.util.DisplayUtils;

/** The keypad calculator in a window of its own, over other apps, until it is closed. */
public class FloatingCalculator extends Service implements BasePresenter.Listener {

    /**
     * Set in onCreate and cleared in onDestroy; null means no window is showing, and updateTheme
     * then does nothing.
     */
    private static FloatingCalculator running;

    /**
     * Written by hide and passed to the next show, so whatever the presenter saves here carries
     * over to the rebuilt view.
     */
    private final Bundle state = new Bundle();
    private CalculatorPresenter presenter;
    private View view;

    /** Shows the floating calculator again in the theme now chosen. */
    public static void updateTheme(Context context) {
        if (running != null) {
            running.hide();
            running.show();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = this;
        // The presenter must exist before show, which hands it the new view.
        presenter = new CalculatorPresenter(this);
        presenter.setStandalone(true);
        show();
    }

    @Override
    public void onDestroy() {
        // The window is removed before the static reference is dropped, so it does not outlive the
        // service.
        hide();
        running = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null refuses binding; the service is only started.
        return null;
    }

    private void show() {
        // Wrapping the service in the chosen theme's style makes the inflated views take that
        // theme; rebuilding after a change picks up the new one.
        Context context = new ContextThemeWrapper(this, AppSettings.CalculatorSettings.getCurrentTheme().getStyleRes());
        view = LayoutInflater.from(context).inflate(Layouts.calculatorDialog, null);
        presenter.onViewCreated(view, state);

        // Width is the screen width times a resource fraction; e.g. 1080 px × 0.8 gives 864 px,
        // and an aspect ratio of 1.2 then gives a height of 720 px.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * DisplayUtils.getFloat(getResources(), DialogRatios.screenFraction));
        int height = (int) (width / DisplayUtils.getFloat(getResources(), DialogRatios.aspectRatio));
        // From API 26 on, overlays must use TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_NOT_TOUCH_MODAL lets touches outside the window reach the apps behind it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height, type,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
        ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(view, params);
    }

    /**
     * Each call must follow a show, since it removes the view that show added.
     */
    private void hide() {
        // State is saved before the view is torn down, while the presenter still has it.
        presenter.onSaveInstanceState(state);
        presenter.onDestroyView();
        ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(view);
    }

    @Override
    public void onClose() {
        // stopSelf leads to onDestroy, which removes the window.
        stopSelf();
    }

    /**
     * The remaining listener callbacks are left empty; closing is the only event the window acts
     * on.
     */
    @Override
    public void onStateChanged(boolean enabled) {
    }

    @Override
    public void onResult(Double value) {
    }

    @Override
    public void onDisplayUpdated(boolean isManual) {
    }

    @Override
    public void onClear() {
    }
}
