package lib.calculator.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import libs.calculator.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalculatorDialogTest {

    public static class TargetFragment extends Fragment {
        int requestCode;
        Intent data;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = resultCode == Activity.RESULT_OK ? requestCode : -1;
            this.data = data;
        }
    }

    @Test
    public void dialogOpenedForAFieldReturnsItsResultToTheTarget() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        TargetFragment target = new TargetFragment();
        activity.getSupportFragmentManager().beginTransaction().add(target, null).commitNow();

        new CalculatorDialog.Builder().setFieldId(42).setTitle("Length").setValue("1.5").setTarget(target)
                .setRequestCode(10004).show(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        CalculatorDialog dialog = (CalculatorDialog) activity.getSupportFragmentManager().getFragments().get(1);
        View view = dialog.requireView();

        CalculatorFragmentTest.press(view, R.id.op_mul, R.id.digit_2);
        assertEquals("1.5×2", ((TextView) view.findViewById(R.id.formula)).getText().toString());
        assertNull(target.data);
        CalculatorFragmentTest.press(view, R.id.eq);

        assertEquals(10004, target.requestCode);
        assertEquals(42, target.data.getIntExtra("dialog_id", 0));
        assertEquals(3.0, target.data.getDoubleExtra("dialog_result", 0), 0);
    }
}
