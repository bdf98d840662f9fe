/*
 * Picks the number of decimal places with a seek bar, updating the title and a formatted example
 * live as the bar moves. The bar's progress is offset by one from the place count. OK saves the
 * count to AppSettings and posts it on the EventBus under code 2003, and the current position is
 * kept in the instance state.
 */
package all.in.one.calculator.ui.fragments.dialogs;

import all.in.one.calculator.R;
import all.in.one.calculator.components.AppSettings;
import all.in.one.calculator.utils.format.NumberFormatter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import libs.common.events.EventBus;

public class DecimalPlacesDialog extends DialogFragment implements DialogInterface.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    /**
     * Kept so that onProgressChanged can retitle the dialog after it is built.
     */
    private Dialog dialog;
    private SeekBar seekBar;
    private TextView descText;

    private String buildTitle() {
        int value = currentPlaces();

        return getString(R.string.settings_decimal_places) + ": " + value;
    }

    private String buildExample() {
        NumberFormatter numberFormatter = new NumberFormatter(AppSettings.CalculatorSettings.getNumberFormat(), currentPlaces());

        // The same fixed sample is formatted with the current places and the app's number format,
        // so only the precision changes between previews.
        return getString(R.string.common_example) + ": " + numberFormatter.format(1.234_567_89);
    }

    /**
     * Progress starts at 0, so progress 0 means 1 place and progress 4 means 5; setProgress(value
     * - 1) is the inverse.
     */
    private int currentPlaces() {
        return seekBar.getProgress() + 1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int value = currentPlaces();

        AppSettings.CalculatorSettings.setDecimalPlaces(value);
        EventBus.getInstance().post(2003, Integer.valueOf(value));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_decimal_places, null, false);

        int value;
        // A saved position takes priority over the stored setting, keeping an unconfirmed value
        // across recreation.
        if (savedInstanceState != null) {
            value = savedInstanceState.getInt("decimal_places");
        } else {
            value = AppSettings.CalculatorSettings.getDecimalPlaces();
        }

        seekBar = (SeekBar) contentView.findViewById(R.id.dialog_bar);
        // The progress is set before the listener is registered, so no callback reaches
        // onProgressChanged while dialog is still null.
        seekBar.setProgress(value - 1);
        seekBar.setOnSeekBarChangeListener(this);

        descText = (TextView) contentView.findViewById(R.id.dialog_desc);
        descText.setText(buildExample());

        dialog = new AlertDialog.Builder(getActivity())
            .setTitle(buildTitle())
            .setView(contentView)
            .setNegativeButton(R.string.common_cancel, null)
            .setPositiveButton(android.R.string.ok, this)
            .create();

        return dialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        dialog.setTitle(buildTitle());
        descText.setText(buildExample());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("decimal_places", currentPlaces());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
