/*
 * Saves the next value in the sequence 2, 4, 6, 8, starting again at 2, based on the value
 * captured when the listener was built.
 */
package app.calculator.ui.dialogs.settings;

import android.view.View;

import core.app.data.repository.live.settings.SettingsStore;

// Cycles the number setting through 2, 4, 6 and 8 when clicked
final class NumberSettingClickListener implements View.OnClickListener {

    final Integer value;

    NumberSettingClickListener(Integer value) {
        this.value = value;
    }

    @Override
    public final void onClick(View v) {
        SettingsStore store = SettingsStore.INSTANCE;
        // Traced: null gives 2, 2 gives 4, 6 gives 8, 8 wraps to 2, and any value outside the
        // sequence, such as 3, also gives 2.
        int newValue = value == null ? 2 : value == 2 ? 4 : value == 4 ? 6 : value == 6 ? 8 : 2;
        store.setNumberSetting(newValue);
    }

}
