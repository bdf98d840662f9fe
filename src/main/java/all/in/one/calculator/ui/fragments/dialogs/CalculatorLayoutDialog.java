/*
 * Lets the user pick the calculator layout from a single-choice list, holding the pick in a field
 * until OK saves it to AppSettings and posts it on the EventBus under code 2005. Cancel leaves the
 * setting untouched. The pending pick is stored in the instance state, so recreation keeps it.
 */
package all.in.one.calculator.ui.fragments.dialogs;

import all.in.one.calculator.R;
import all.in.one.calculator.data.CalculatorLayout;
import all.in.one.calculator.components.AppSettings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.app.AlertDialog;

import libs.common.events.EventBus;

public class CalculatorLayoutDialog extends DialogFragment {
    private CalculatorLayout layout;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A saved bundle takes priority over the stored setting, so an unconfirmed choice survives
        // recreation.
        if (savedInstanceState != null) {
            layout = (CalculatorLayout) savedInstanceState.getSerializable("calculator_layout");
        } else {
            layout = AppSettings.CalculatorSettings.getCalculatorLayout();
        }

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.settings_calculator_layout)
                .setSingleChoiceItems(CalculatorLayout.titles(), layout.ordinal(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The row index maps straight to an enum constant, just as the initially
                        // checked row comes from ordinal, so titles() must list its rows in enum
                        // order.
                        layout = CalculatorLayout.values()[which];
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppSettings.CalculatorSettings.setCalculatorLayout(layout);
                        EventBus.getInstance().post(2005, layout);
                    }
                })
                .create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("calculator_layout", layout);
    }
}
