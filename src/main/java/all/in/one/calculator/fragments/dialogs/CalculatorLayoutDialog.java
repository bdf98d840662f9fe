/*
 * Lets the user pick a calculator layout from a single-choice list and commits it only on OK, by
 * saving it to the billing settings and dispatching event 2005 with the new layout. The pending
 * choice lives in a field, is saved across recreation, and on restore takes precedence over the
 * stored setting. Cancel leaves the setting untouched.
 */
package all.in.one.calculator.fragments.dialogs;

import all.in.one.calculator.R;
import all.in.one.calculator.data.CalculatorLayout;
import all.in.one.calculator.settings.AppSettings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import libs.common.events.bus.EventDispatcher;

public class CalculatorLayoutDialog extends DialogFragment {

    private CalculatorLayout layout;

    @Override
    public Dialog onCreateDialog(Bundle savedState) {
        layout = savedState != null ?
                (CalculatorLayout) savedState.getSerializable("calculator_layout") :
                AppSettings.BillingState.getCalculatorLayout();
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.settings_calculator_layout)
                .setSingleChoiceItems(CalculatorLayout.titles(), layout.ordinal(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The list index maps straight into values(), so titles() has to
                                // list layouts in enum order.
                                layout = CalculatorLayout.values()[which];
                            }
                        }).setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppSettings.BillingState.setCalculatorLayout(layout);
                        EventDispatcher.getInstance().dispatch(2005, layout);
                    }
                }).create();
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Keeps an unconfirmed choice across recreation; cancelling simply drops it.
        state.putSerializable("calculator_layout", layout);
    }
}
