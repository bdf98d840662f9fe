/*
 * Routes a long click on one screen item to its fragment, handing over the item and its current
 * value.
 */
package app.calculator.ui.fragments.screen.base;

import android.view.View;

import app.calculator.ui.views.screen.items.base.ScreenItem;

final class ItemLongClickListener implements View.OnLongClickListener {
	final ScreenItem item;

	final ScreenItemFragment fragment;

	ItemLongClickListener(ScreenItem item, ScreenItemFragment fragment) {
		this.item = item;
		this.fragment = fragment;
	}

	@Override
	public final boolean onLongClick(View view) {
		// The fragment's answer is returned, so a true result marks the long press as consumed.
		boolean result = fragment.onValueLongClick(item, item.getValue());
		return result;
	}
}
