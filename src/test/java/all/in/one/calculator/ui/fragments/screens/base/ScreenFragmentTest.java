/*
 * Checks behaviour shared by the screens, using screen 2080 of category 2000 with its aInput,
 * bInput, cInput and xOutput fields. It covers the clear menu item with its confirmation dialog,
 * copying a result on a long press, and whether fields take keyboard input depending on a setting.
 */
package all.in.one.calculator.ui.fragments.screens.base;

import all.in.one.calculator.R;
import all.in.one.calculator.components.AppSettings;
import all.in.one.calculator.ui.activities.ScreenActivity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static all.in.one.calculator.ui.fragments.screens.ScreenTests.idle;
import static all.in.one.calculator.ui.fragments.screens.ScreenTests.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreenFragmentTest {

    @Test
    public void clearMenuEmptiesTheFieldsAfterConfirming() {
        ScreenActivity activity = start(2000, 2080).get();
        EditText a = activity.findViewById(R.id.aInput);
        // Set directly, without the typing helper, since only the clearing is under test.
        a.setText("2");

        // The menu click only opens the dialog, and the positive button of that dialog confirms
        // the clear.
        shadowOf(activity).clickMenuItem(R.id.clear);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted work, so the cleared text is in place before the check.
        idle();

        assertEquals("", a.getText().toString());
    }

    @Test
    public void longPressOnAResultCopiesIt() {
        ScreenActivity activity = start(2000, 2080).get();
        ((EditText) activity.findViewById(R.id.aInput)).setText("2");
        ((EditText) activity.findViewById(R.id.bInput)).setText("4");
        ((EditText) activity.findViewById(R.id.cInput)).setText("3");

        // The inputs 2, 4 and 3 give the result 6, which the long press puts on the clipboard.
        activity.findViewById(R.id.xOutput).performLongClick();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("6", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void fieldsTakeTheKeyboardOnlyWhenTheSettingSaysSo() {
        // else a click opens the calculator dialog (CalculatorDialogTest)
        assertNull(((EditText) start(2000, 2080).get().findViewById(R.id.aInput)).getKeyListener());

        // The check after the change reads a screen started after the setting was set.
        AppSettings.CalculatorSettings.setKeyboardInput(true);
        assertNotNull(((EditText) start(2000, 2080).get().findViewById(R.id.aInput)).getKeyListener());
    }
}
