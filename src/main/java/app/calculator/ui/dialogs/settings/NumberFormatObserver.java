/*
 * Shows the label of the observed number format id on a settings item, and gives the item a click
 * listener that starts from that format.
 */
package app.calculator.ui.dialogs.settings;

import androidx.lifecycle.Observer;

import app.calculator.ui.views.settings.SettingsItem;

import lib.common.format.NumberFormat;

// Observer used for display calculator number format in settings item
final class NumberFormatObserver<T> implements Observer<Integer> {

    final SettingsItem item;

    NumberFormatObserver(SettingsItem item) {
        this.item = item;
    }

    @Override
    public final void onChanged(Integer id) {
        NumberFormat numberFormat = NumberFormat.parse(id);
        item.setCaption(numberFormat.getLabel());
        // The listener is replaced on every change, so a click always advances from the format
        // currently stored, not the one seen when the view was built.
        item.setOnClickListener(new NumberFormatClickListener(numberFormat));
    }
}
