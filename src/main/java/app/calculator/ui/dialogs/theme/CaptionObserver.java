/*
 * Keeps a settings row's caption and click handler in step with an observed integer setting. A
 * value of 1 selects the on caption, 0 selects the off caption, and any other value, including
 * null, selects the auto caption, each paired with its own shared click listener.
 */
package app.calculator.ui.dialogs.theme;

import androidx.lifecycle.Observer;

final class CaptionObserver<T> implements Observer<Integer> {

    final app.calculator.ui.dialogs.theme.ThemeDialog dialog;
    final app.calculator.ui.views.settings.SettingsItem item;

    CaptionObserver(app.calculator.ui.views.settings.SettingsItem settingsItem, app.calculator.ui.dialogs.theme.ThemeDialog themeDialog) {
        this.item = settingsItem;
        this.dialog = themeDialog;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Integer value) {
        // Null is checked before unboxing, so a null value reaches the final auto branch instead
        // of throwing.
        if (value != null && value.intValue() == 1) {
            this.item.setCaption(this.dialog.k0(all.in.one.calculator.R.string.common_on));
            this.item.setOnClickListener(app.calculator.ui.dialogs.theme.DarkOnClickListener.INSTANCE);
        } else if (value != null && value.intValue() == 0) {
            this.item.setCaption(this.dialog.k0(all.in.one.calculator.R.string.common_off));
            this.item.setOnClickListener(app.calculator.ui.dialogs.theme.DarkOffClickListener.INSTANCE);
        } else {
            this.item.setCaption(this.dialog.k0(all.in.one.calculator.R.string.theme_dark_auto));
            this.item.setOnClickListener(app.calculator.ui.dialogs.theme.DarkAutoClickListener.INSTANCE);
        }
    }
}
