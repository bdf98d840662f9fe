/*
 * Opens an input picker when a screen item is clicked. The picker is opened through
 * TriangleRightFragment.onPickerResult on the stored fragment.
 */
package app.calculator.ui.fragments.screen.geometry.shapes;

import all.in.one.calculator.R;

import android.view.View;

import app.calculator.ui.views.screen.items.base.ScreenItem;

final class InputClickListener implements View.OnClickListener {
    final ScreenItem item;
    final TriangleRightFragment fragment;

    InputClickListener(ScreenItem screenItem, TriangleRightFragment triangleRightFragment) {
        this.item = screenItem;
        this.fragment = triangleRightFragment;
    }

    @Override
    public final void onClick(View view) {
        // Passes the clicked item's id, the localized input title and the fragment's picker items.
        TriangleRightFragment.onPickerResult(this.fragment, this.item.getId(),
                this.fragment.getString(R.string.screen_title_input),
                TriangleRightFragment.getPickerItems(this.fragment));
    }
}
