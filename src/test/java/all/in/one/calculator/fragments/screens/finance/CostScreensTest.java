package all.in.one.calculator.fragments.screens.finance;

import all.in.one.calculator.R;
import all.in.one.calculator.components.AppSettings;
import all.in.one.calculator.ui.activities.ScreenActivity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CostScreensTest {

    private static View open(int screenId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreenActivity.class).putExtra("category_id", 4000).putExtra("screen_id", screenId);
        ScreenActivity activity = Robolectric.buildActivity(ScreenActivity.class, intent).setup().get();
        return activity.getSupportFragmentManager().findFragmentById(R.id.screen_container).getView();
    }

    private static void type(View screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    private static String shown(View screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void electricityCostOfWattsOverHoursAtAPricePerKwh() {
        AppSettings.CalculatorSettings.setDecimalPlaces(2);
        View screen = open(4060);
        ((Spinner) screen.findViewById(R.id.durationSpinner)).setSelection(1);
        type(screen, R.id.powerInput, "100");
        type(screen, R.id.durationInput, "10");
        type(screen, R.id.rateInput, "0.20");

        assertEquals("1", shown(screen, R.id.kwhOutput));
        assertEquals("0.2", shown(screen, R.id.costOutput));
    }

    @Test
    public void smokingCostADayAndOverAWeek() {
        AppSettings.CalculatorSettings.setDecimalPlaces(2);
        View screen = open(4070);
        ((Spinner) screen.findViewById(R.id.durationSpinner)).setSelection(1);
        type(screen, R.id.costInput, "10");
        type(screen, R.id.packInput, "20");
        type(screen, R.id.dayInput, "20");
        type(screen, R.id.durationInput, "2");

        assertEquals("10", shown(screen, R.id.dailyOutput));
        assertEquals("140", shown(screen, R.id.totalOutput));
    }
}
