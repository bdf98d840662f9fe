/*
 * Forwards each observed string unchanged to one drawer item's caption. DrawerDialog feeds it the
 * plan name for the pro-version item.
 */
package app.calculator.ui.dialogs.drawer;

import androidx.lifecycle.Observer;

import app.calculator.ui.views.drawer.DrawerItem;

final class CaptionObserver<T> implements Observer<String> {
    final DrawerItem $item;

    CaptionObserver(DrawerItem drawerItem) {
        this.$item = drawerItem;
    }

    @Override
    public final void onChanged(String str) {
        this.$item.setCaption(str);
    }
}
