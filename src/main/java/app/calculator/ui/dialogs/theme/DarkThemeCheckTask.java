/*
 * When run, sets the given row's checked state from the theme_dark boolean resource.
 */
package app.calculator.ui.dialogs.theme;

final class DarkThemeCheckTask implements Runnable {

    final app.calculator.ui.views.settings.SettingsItem item;

    DarkThemeCheckTask(app.calculator.ui.views.settings.SettingsItem settingsItem) {
        this.item = settingsItem;
    }

    @Override
    public final void run() {
        this.item.setChecked(this.item.getResources().getBoolean(all.in.one.calculator.R.bool.theme_dark));
    }
}
