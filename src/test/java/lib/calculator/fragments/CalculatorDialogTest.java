/*
 * Checks the calculator dialog opened by clicking a converter field. The dialog is titled with the
 * field's name and starts from the field's value. On equals it writes the result back into the
 * field and closes.
 */
package lib.calculator.fragments;

import all.in.one.calculator.ui.activities.ScreenActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import libs.calculator.R;

import static all.in.one.calculator.ui.fragments.screens.ScreenTests.idle;
import static all.in.one.calculator.ui.fragments.screens.ScreenTests.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class CalculatorDialogTest {

    @Test
    public void dialogOpenedForAFieldIsTitledWithItsNameAndReturnsItsResultIntoThatField() {
        // Length converter
        ScreenActivity activity = start(1000, 1010).get();
        EditText a = activity.findViewById(all.in.one.calculator.R.id.km);
        a.setText("1.5");

        // The click shows the dialog through a fragment transaction, which idling runs; the dialog
        // is then the last fragment in the manager's list.
        a.performClick();
        idle();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        CalculatorDialog dialog = (CalculatorDialog) fragments.get(fragments.size() - 1);
        View view = dialog.requireView();
        assertEquals("Kilometres (km)", ((TextView) view.findViewById(R.id.title)).getText().toString());
        // × 4 = goes on from the field's 1.5, so the result 6 goes back into the kilometre field.
        CalculatorFragmentTest.press(view, R.id.op_mul, R.id.digit_4, R.id.eq);
        idle();

        assertEquals("6", a.getText().toString());
        // The dialog is detached once it has returned its result.
        assertFalse(dialog.isAdded());
    }
}
