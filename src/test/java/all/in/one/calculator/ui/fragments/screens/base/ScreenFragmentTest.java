package all.in.one.calculator.ui.fragments.screens.base;

import all.in.one.calculator.R;
import all.in.one.calculator.components.AppSettings;
import all.in.one.calculator.ui.activities.ScreenActivity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreenFragmentTest {

    private ScreenActivity open(int screenId) {
        Intent intent = new Intent().putExtra("category_id", 2000).putExtra("screen_id", screenId);
        return Robolectric.buildActivity(ScreenActivity.class, intent).setup().get();
    }

    @Test
    public void clearMenuEmptiesTheFieldsAfterConfirming() {
        ScreenActivity activity = open(2080);
        EditText a = activity.findViewById(R.id.aInput);
        a.setText("2");

        shadowOf(activity).clickMenuItem(R.id.clear);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", a.getText().toString());
    }

    @Test
    public void longPressOnAResultCopiesIt() {
        ScreenActivity activity = open(2080);
        ((EditText) activity.findViewById(R.id.aInput)).setText("2");
        ((EditText) activity.findViewById(R.id.bInput)).setText("4");
        ((EditText) activity.findViewById(R.id.cInput)).setText("3");

        activity.findViewById(R.id.xOutput).performLongClick();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("6", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void fieldsTakeTheKeyboardOnlyWhenTheSettingSaysSo() {
        // else a click opens the calculator dialog (CalculatorDialogTest)
        assertNull(((EditText) open(2080).findViewById(R.id.aInput)).getKeyListener());

        AppSettings.CalculatorSettings.setKeyboardInput(true);
        assertNotNull(((EditText) open(2080).findViewById(R.id.aInput)).getKeyListener());
    }
}
