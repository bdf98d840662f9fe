package all.in.one.calculator.ui.views;

import all.in.one.calculator.R;
import all.in.one.calculator.components.AppSettings;
import all.in.one.calculator.units.UnitSystem;

import android.app.Activity;
import android.os.Looper;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnitsSpinnerTest {

    @Test
    public void choosingUnitsStoresTheSettingAndTellsTheListener() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        UnitsSpinner units = new UnitsSpinner(activity);
        activity.setContentView(units);
        List<UnitSystem> changes = new ArrayList<>();
        units.setOnUnitsChangedListener(changes::add);

        ((Spinner) units.findViewById(R.id.spinner)).setSelection(UnitSystem.IMPERIAL.ordinal());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(UnitSystem.IMPERIAL, AppSettings.CalculatorSettings.getMeasuringUnits());
        assertEquals(List.of(UnitSystem.METRIC, UnitSystem.IMPERIAL), changes);
    }
}
