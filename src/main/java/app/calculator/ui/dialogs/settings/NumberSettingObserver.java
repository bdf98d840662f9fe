package app.calculator.ui.dialogs.settings;

import androidx.lifecycle.Observer;

import app.calculator.ui.views.settings.SettingsItem;

/*  Displays a number setting value to the user and sets a listener
    that moves to the next value whenever this settings item is clicked. */
final class NumberSettingObserver<T> implements Observer<Integer> {

    final SettingsItem item;

    NumberSettingObserver(SettingsItem item) {
        this.item = item;
    }

    @Override
    public final void onChanged(Integer value) {
        item.setCaption(String.valueOf(value.intValue()));
        item.setOnClickListener(new NumberSettingClickListener(value));
    }

}
