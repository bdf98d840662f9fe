/*
 * Lets the user choose measuring units from a single-choice list. The choice is held in a field
 * and kept across recreation; on OK it is saved to the billing settings and announced as event
 * 2002 with the unit. Cancel leaves the setting unchanged.
 */
package all.in.one.calculator.fragments.dialogs;

import all.in.one.calculator.R;
import all.in.one.calculator.data.MeasuringUnit;
import all.in.one.calculator.settings.AppSettings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import libs.common.events.bus.EventDispatcher;

public class MeasuringUnitsDialog extends DialogFragment {

    private MeasuringUnit unit;

    @Override
    public Dialog onCreateDialog(Bundle savedState) {
        // A saved pending choice wins over the stored setting, so a rotation keeps an unconfirmed
        // pick.
        unit = savedState != null ?
                (MeasuringUnit) savedState.getSerializable("measuring_units") :
                AppSettings.BillingState.getMeasuringUnit();
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.settings_measuring_units)
                .setSingleChoiceItems(MeasuringUnit.titles(), unit.ordinal(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The index maps through values(), so titles() must keep enum
                                // order.
                                unit = MeasuringUnit.values()[which];
                            }
                        }).setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppSettings.BillingState.setMeasuringUnit(unit);
                        EventDispatcher.getInstance().dispatch(2002, unit);
                    }
                }).create();
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Saves the pending unit, not the stored one.
        state.putSerializable("measuring_units", unit);
    }
}
