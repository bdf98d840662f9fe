package app.calculator.ui.dialogs.settings;

import android.view.View;

import core.app.data.repository.live.settings.SettingsStore;

// Flips the first toggle setting whenever the settings item associated with it is clicked.
final class FirstToggleClickListener implements View.OnClickListener {

    final Boolean enabled;

    FirstToggleClickListener(Boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final void onClick(View v) {
        SettingsStore.INSTANCE.
                setFirstToggle(!enabled);
    }

}
