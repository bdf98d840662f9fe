/*
 * Shows a single-choice dialog for the calculator number format. It starts from the saved setting,
 * or from the pending choice when the dialog is recreated. Tapping a row only updates the field.
 * OK stores the choice, clears the calculator cache, refreshes the calculator and posts event 2004
 * with the format, while Cancel drops the choice.
 */
package all.in.one.calculator.ui.fragments.dialogs;

import all.in.one.calculator.R;
import all.in.one.calculator.helpers.CalculatorCache;
import all.in.one.calculator.components.AppSettings;
import all.in.one.calculator.core.NumberFormat;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.app.AlertDialog;

import libs.calculator.engine.Calculator;
import libs.common.events.EventBus;

public class NumberFormatDialog extends DialogFragment {
    /**
     * Pending choice between taps and the OK press; it is written to the saved state so a
     * recreated dialog keeps an unconfirmed pick.
     */
    private NumberFormat numberFormat;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Saved state wins over the stored setting, so after a rotation the highlighted row stays
        // on the pending choice instead of reverting.
        numberFormat = (savedInstanceState != null) ? (NumberFormat) savedInstanceState.getSerializable("number_format")
                : AppSettings.CalculatorSettings.getNumberFormat();

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.settings_number_format)
                .setSingleChoiceItems(NumberFormat.labels(), numberFormat.ordinal(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        numberFormat = NumberFormat.values()[which];
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The setting is stored before the cache is cleared and the calculator
                        // refreshed, so the refresh runs after the new format is in place.
                        AppSettings.CalculatorSettings.setNumberFormat(numberFormat);
                        CalculatorCache.clear();
                        Calculator.getInstance(getActivity()).refresh();

                        // Posts event 2004 carrying the confirmed format to bus listeners.
                        EventBus.getInstance().post(2004, numberFormat);
                    }
                })
                .create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("number_format", numberFormat);
    }
}
