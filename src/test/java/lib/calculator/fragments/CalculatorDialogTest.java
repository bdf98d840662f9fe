package lib.calculator.fragments;

import all.in.one.calculator.ui.activities.ScreenActivity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import libs.calculator.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalculatorDialogTest {

    @Test
    public void dialogOpenedForAFieldReturnsItsResultIntoThatField() {
        // Proportion: a / b = c / x
        Intent intent = new Intent().putExtra("category_id", 2000).putExtra("screen_id", 2080);
        ScreenActivity activity = Robolectric.buildActivity(ScreenActivity.class, intent).setup().get();
        EditText a = activity.findViewById(all.in.one.calculator.R.id.aInput);
        a.setText("1.5");

        a.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        CalculatorDialog dialog = (CalculatorDialog) fragments.get(fragments.size() - 1);
        View view = dialog.requireView();
        assertEquals("a", ((TextView) view.findViewById(R.id.title)).getText().toString());
        CalculatorFragmentTest.press(view, R.id.op_mul, R.id.digit_4, R.id.eq);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("6", a.getText().toString());
        assertFalse(dialog.isAdded());
    }
}
