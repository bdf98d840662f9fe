/*
 * Advances the stored number format to the next NumberFormat value, wrapping after the last one,
 * and then calls RecreateHelper.recreate.
 */
package app.calculator.ui.dialogs.settings;

import android.view.View;

import core.app.data.repository.live.settings.SettingsStore;
import lib.common.activity.RecreateHelper;
import lib.common.format.NumberFormat;

// Switches to the next number format whenever the settings item associated with it is clicked.
final class NumberFormatClickListener implements View.OnClickListener {

    final NumberFormat format;

    NumberFormatClickListener(NumberFormat format) {
        this.format = format;
    }

    @Override
    public final void onClick(View v) {
        int ordinal = format.ordinal();
        // The format wraps to the first value after the last one: with, say, three formats,
        // ordinal 2 moves to 0 and ordinal 0 moves to 1.
        int next = ordinal < NumberFormat.values().length - 1 ? ordinal + 1 : 0;
        SettingsStore settingsStore = SettingsStore.INSTANCE;
        settingsStore.setNumberFormat(NumberFormat.parse(next).getId());
        // The new id is saved before this call, so the stored setting is already updated when it
        // runs.
        RecreateHelper.recreate();
    }

}
