/*
 * Keeps a settings item in step with the observed measuring units mode: each change sets the
 * metric or imperial caption and swaps in the matching shared click listener.
 */
package app.calculator.ui.dialogs.settings;

import all.in.one.calculator.R;

import androidx.lifecycle.Observer;

import app.calculator.ui.views.settings.SettingsItem;

// Observes measuring units mode and changes view states based on the changes
final class MeasuringUnitsObserver<T> implements Observer<Integer> {

    final SettingsItem item;
    final SettingsDialog dialog;

    MeasuringUnitsObserver(SettingsItem item, SettingsDialog dialog) {
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public final void onChanged(Integer value) {
        //noinspection ConstantConditions
        if (value != null && value == 0) {
            item.setCaption(dialog.getString(R.string.settings_measuring_units_metric));
            item.setOnClickListener(MetricUnitsClickListener.INSTANCE);
        } else {
            // Any value other than 0, null included, shows the imperial label, so for example 1
            // lands here.
            item.setCaption(dialog.getString(R.string.settings_measuring_units_imperial));
            item.setOnClickListener(ImperialUnitsClickListener.INSTANCE);
        }
    }

}
