package app.calculator.ui.dialogs.settings;

import android.view.View;

import core.app.data.repository.live.settings.SettingsStore;

// Flips the second toggle setting whenever the settings item associated with it is clicked.
final class SecondToggleClickListener implements View.OnClickListener {

    final Boolean enabled;

    SecondToggleClickListener(Boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final void onClick(View v) {
        SettingsStore.INSTANCE.
                setSecondToggle(!enabled);
    }

}
