/*
 * Runs the launcher activity under Robolectric with native graphics on a fixed 360 by 640 dp
 * screen, with a local rates server behind it, then prints each visible text and draws the window
 * into a PNG. shownTexts walks the decor view depth first through collectTexts, so texts come out
 * in view-tree order, which need not match their order on screen.
 */
package all.in.one.calculator;

import all.in.one.calculator.components.AppSettings;
import all.in.one.calculator.ui.activities.NavigationActivity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.openexchangerates.RatesServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the launcher, prints the texts it shows and saves its picture
 * to target/start.png. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    /** The texts on view in the activity's window, top to bottom in the view tree. */
    public static List<String> shownTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A text counts only if it and all its ancestors are visible, some part of it lies inside
        // the window, and it is not empty; a view scrolled fully out of sight fails the
        // global-visible-rect test.
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())
                && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void start() throws Exception {
        HttpServer rates = RatesServer.start(0);
        AppSettings.SettingsStore.put(null, "rates_url", RatesServer.url(rates));
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // Runs the main looper's queued work so that posted layout and data updates are on the
        // views before their texts are read.
        shadowOf(Looper.getMainLooper()).idle();

        for (String text : shownTexts(activity)) {
            System.out.println(text);
        }

        View root = activity.getWindow().getDecorView();

        // The bitmap takes the decor view's laid-out size, which setup and the idle above have
        // already produced.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // FileOutputStream needs the target directory to exist already; the quality 100 has no
        // effect for PNG, which is lossless.
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
        rates.stop(0);
    }
}
