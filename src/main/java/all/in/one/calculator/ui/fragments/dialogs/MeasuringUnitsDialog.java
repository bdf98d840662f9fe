/*
 * Lets the user pick the measuring unit system from a single-choice list. The pick is held in a
 * field, saved to AppSettings and posted on the EventBus under code 2002 only on OK, and kept in
 * the instance state across recreation.
 */
package all.in.one.calculator.ui.fragments.dialogs;

import all.in.one.calculator.R;
import all.in.one.calculator.units.UnitSystem;
import all.in.one.calculator.components.AppSettings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.app.AlertDialog;

import libs.common.events.EventBus;

public class MeasuringUnitsDialog extends DialogFragment {
    private UnitSystem units;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A saved bundle takes priority over the setting, so an unconfirmed pick is not lost.
        if (savedInstanceState != null) {
            units = (UnitSystem) savedInstanceState.getSerializable("measuring_units");
        } else {
            units = AppSettings.CalculatorSettings.getMeasuringUnits();
        }

        return new AlertDialog.Builder(getActivity())
            .setTitle(R.string.settings_measuring_units)
            .setSingleChoiceItems(UnitSystem.titles(), units.ordinal(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The row index maps straight to an enum constant, matching the initial
                    // ordinal-based check, so titles() must list the systems in enum order.
                    units = UnitSystem.values()[which];
                }
            })
            .setNegativeButton(R.string.common_cancel, null)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppSettings.CalculatorSettings.setMeasuringUnits(units);
                    EventBus.getInstance().post(2002, units);
                }
            })
            .create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("measuring_units", units);
    }
}
