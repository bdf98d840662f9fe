/*
 * Picks the number of decimal places with a seek bar, showing the count in the title and a
 * formatted sample below as the bar moves. Bar progress is one less than the place count. OK saves
 * the count and dispatches event 2003 with it; cancel changes nothing.
 */
package all.in.one.calculator.fragments.dialogs;

import all.in.one.calculator.R;
import all.in.one.calculator.helpers.DecimalFormatter;
import all.in.one.calculator.settings.AppSettings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import libs.common.events.bus.EventDispatcher;

public class DecimalPlacesDialog extends DialogFragment implements DialogInterface.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    /**
     * Kept so onProgressChanged can retitle the dialog after it has been built.
     */
    private Dialog dialog;
    private SeekBar seekBar;
    private TextView descView;

    private String buildTitle() {
        int places = currentPlaces();
        return getString(R.string.settings_decimal_places) + ": " + places;
    }

    /**
     * Formats a fixed sample with the current number format and the bar's place count, so the
     * preview reflects both settings.
     */
    private String buildExample() {
        DecimalFormatter formatter = new DecimalFormatter(AppSettings.BillingState.getNumberFormat(), currentPlaces());
        double number = 1.23456789;
        return getString(R.string.common_example) + ": " + formatter.format(number);
    }

    // The bar starts at zero, the places at one
    private int currentPlaces() {
        return seekBar.getProgress() + 1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int places = currentPlaces();
        AppSettings.BillingState.setDecimalPlaces(places);
        EventDispatcher.getInstance().dispatch(2003, places);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedState) {
        View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_decimal_places, null, false);
        int places;
        if (savedState != null) {
            places = savedState.getInt("decimal_places");
        } else {
            places = AppSettings.BillingState.getDecimalPlaces();
        }
        seekBar = (SeekBar) layout.findViewById(R.id.dialog_bar);
        // Set before the listener is attached and before the dialog exists, so this first change
        // cannot reach onProgressChanged while dialog is still null. For example, 2 places gives
        // progress 1.
        seekBar.setProgress(places - 1);
        seekBar.setOnSeekBarChangeListener(this);
        descView = (TextView) layout.findViewById(R.id.dialog_desc);
        descView.setText(buildExample());
        dialog = new AlertDialog.Builder(getActivity())
                .setTitle(buildTitle())
                .setView(layout)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(android.R.string.ok, this)
                .create();
        return dialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean byUser) {
        // Runs on every change, whether or not the user made it.
        dialog.setTitle(buildTitle());
        descView.setText(buildExample());
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Stores the pending, unconfirmed count so recreation reopens at the same position;
        // onCreateDialog reads it back with getInt.
        state.putSerializable("decimal_places", currentPlaces());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
