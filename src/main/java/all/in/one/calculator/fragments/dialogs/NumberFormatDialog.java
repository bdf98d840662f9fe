/*
 * Lets the user choose a number format from a single-choice list, holding the pick in a field that
 * is saved across recreation. On OK it stores the format, invalidates the calculator cache and
 * clears the stored history before dispatching event 2004 with the format. Cancel does nothing.
 */
package all.in.one.calculator.fragments.dialogs;

import all.in.one.calculator.R;
import all.in.one.calculator.cache.CalculatorCache;
import all.in.one.calculator.data.NumberFormat;
import all.in.one.calculator.settings.AppSettings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import libs.calculator.history.HistoryStore;
import libs.common.events.bus.EventDispatcher;

public class NumberFormatDialog extends DialogFragment {

    private NumberFormat format;

    @Override
    public Dialog onCreateDialog(Bundle savedState) {
        // A pending choice from saved state takes precedence over the current setting.
        format = savedState != null ?
                (NumberFormat) savedState.getSerializable("number_format") :
                AppSettings.BillingState.getNumberFormat();
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.settings_number_format)
                .setSingleChoiceItems(NumberFormat.titles(), format.ordinal(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Mapped through values(), so titles() must follow enum order.
                                format = NumberFormat.values()[which];
                            }
                        }).setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppSettings.BillingState.setNumberFormat(format);
                        // Cache and history are wiped before the event goes out, so by dispatch
                        // time these stores hold nothing built under the old format.
                        CalculatorCache.invalidate();
                        HistoryStore.getInstance(getActivity()).clear();
                        EventDispatcher.getInstance().dispatch(2004, format);
                    }
                }).create();
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putSerializable("number_format", format);
    }
}
