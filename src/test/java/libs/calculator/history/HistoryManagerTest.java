/*
 * Checks the calculator history. Results from the keypad fragment are recorded as "expression =
 * result" lines and shown in its history list, and the clear-history dialog empties both.
 */
package libs.calculator.history;

import all.in.one.calculator.ui.fragments.dialogs.ClearHistoryDialog;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import lib.calculator.fragments.CalculatorFragment;
import libs.calculator.R;

import static lib.calculator.fragments.CalculatorFragmentTest.open;
import static lib.calculator.fragments.CalculatorFragmentTest.press;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryManagerTest {

    @Test
    public void historyHoldsPastResultsUntilCleared() {
        CalculatorFragment fragment = new CalculatorFragment();
        View view = open(fragment);
        HistoryManager history = HistoryManager.getInstance(view.getContext());
        // The history is cleared first so that entries left from elsewhere do not count.
        history.clear();

        // The second calculation goes on from the result 5, so it is recorded as 5×4 = 20.
        press(view, R.id.digit_2, R.id.op_add, R.id.digit_3, R.id.eq, R.id.op_mul, R.id.digit_4, R.id.eq);
        // Division by zero gives an error and adds no entry.
        press(view, R.id.digit_1, R.id.op_div, R.id.digit_0, R.id.eq);

        assertEquals(List.of("2+3 = 5", "5×4 = 20"), history.getItems());
        ListView list = view.findViewById(R.id.history);
        // The list adapter holds the same two entries.
        assertEquals(2, list.getAdapter().getCount());

        ClearHistoryDialog dialog = new ClearHistoryDialog();
        dialog.show(fragment.getParentFragmentManager(), null);
        // The dialog is shown through a fragment transaction, so the looper is idled before its
        // button exists; idling after the click runs the clear.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(), history.getItems());
        assertEquals(0, list.getAdapter().getCount());
    }
}
