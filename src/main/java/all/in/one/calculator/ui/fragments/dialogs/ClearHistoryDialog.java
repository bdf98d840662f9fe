/*
 * Asks the user to confirm clearing the calculation history. Yes clears it through HistoryManager
 * and shows a short confirmation toast, while No has no listener and only closes the dialog.
 */
package all.in.one.calculator.ui.fragments.dialogs;

import all.in.one.calculator.R;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.app.AlertDialog;
import android.widget.Toast;

import libs.calculator.history.HistoryManager;

public class ClearHistoryDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
            .setTitle(R.string.alert_are_you_sure)
            .setMessage(R.string.settings_clear_history_alert)
            .setNegativeButton(R.string.common_no, null)
            .setPositiveButton(R.string.common_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // getActivity() supplies the context for both the history manager and the
                    // toast, so the dialog must still be attached to an activity when Yes is
                    // pressed.
                    HistoryManager.getInstance(getActivity()).clear();
                    Toast.makeText(getActivity(), R.string.settings_clear_history_confirmation, Toast.LENGTH_SHORT)
                            .show();
                }
            })
            .create();
    }
}
