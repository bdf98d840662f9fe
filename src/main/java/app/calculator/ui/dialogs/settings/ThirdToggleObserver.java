/*
 * Mirrors the third toggle's boolean setting on a settings item. Each change sets the checked
 * state and an on or off caption, and installs a click listener built from the new value.
 */
package app.calculator.ui.dialogs.settings;

import all.in.one.calculator.R;

import androidx.lifecycle.Observer;

import app.calculator.ui.views.settings.SettingsItem;

// Observes third toggle and changes view states based on the changes
final class ThirdToggleObserver<T> implements Observer<Boolean> {

    final SettingsItem item;
    final SettingsDialog dialog;

    ThirdToggleObserver(SettingsItem item, SettingsDialog dialog) {
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public final void onChanged(Boolean enabled) {
        item.setChecked(enabled);
        // The conditional unboxes enabled, so a null value here would throw a
        // NullPointerException.
        item.setCaption(dialog.getString(enabled ? R.string.common_on : R.string.common_off));
        // A new listener is installed on each change so that a click acts on the value currently
        // stored rather than an earlier one.
        item.setOnClickListener(new ThirdToggleClickListener(enabled));
    }

}
