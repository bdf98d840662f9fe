/*
 * Hides or shows one drawer item from an observed Boolean. True sets View.GONE (8), which also
 * drops the item from layout, and false sets View.VISIBLE (0).
 */
package app.calculator.ui.dialogs.drawer;

import android.widget.FrameLayout;

import androidx.lifecycle.Observer;

import app.calculator.ui.views.drawer.DrawerItem;

final class ProStateObserver<T> implements Observer<Boolean> {
    final DrawerItem $item;

    ProStateObserver(DrawerItem drawerItem) {
        this.$item = drawerItem;
    }

    @Override
    public final void onChanged(Boolean bool) {
        FrameLayout drawerItem = this.$item;
        drawerItem.setVisibility(bool.booleanValue() ? 8 : 0);
    }
}
