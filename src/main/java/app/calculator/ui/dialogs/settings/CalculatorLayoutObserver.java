/*
 * Keeps a settings item in step with an observed layout value: each change sets the simple or
 * scientific caption and swaps in the matching shared click listener.
 */
package app.calculator.ui.dialogs.settings;

import all.in.one.calculator.R;

import androidx.lifecycle.Observer;

import app.calculator.ui.views.settings.SettingsItem;

// Observes calculator layout and changes view states based on the changes
final class CalculatorLayoutObserver<T> implements Observer<Integer> {

    final SettingsItem item;
    final SettingsDialog dialog;

    CalculatorLayoutObserver(SettingsItem item, SettingsDialog dialog) {
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public final void onChanged(Integer value) {
        //noinspection ConstantConditions
        if (value != null && value == 0) {
            item.setCaption(dialog.getString(R.string.settings_calculator_layout_simple));
            item.setOnClickListener(SimpleLayoutClickListener.INSTANCE);
        } else {
            // Any value other than 0, null included, shows the scientific label, so for example 1
            // and 2 both land here.
            item.setCaption(dialog.getString(R.string.settings_calculator_layout_scientific));
            item.setOnClickListener(ScientificLayoutClickListener.INSTANCE);
        }
    }

}
