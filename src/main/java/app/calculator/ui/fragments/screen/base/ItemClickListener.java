/*
 * Routes a click on one screen item back to its fragment, passing the item and the value it holds
 * when the click happens.
 */
package app.calculator.ui.fragments.screen.base;

import android.view.View;

import app.calculator.ui.views.screen.items.base.ScreenItem;

final class ItemClickListener implements View.OnClickListener {
	final ScreenItem item;

	final ScreenItemFragment fragment;

	ItemClickListener(ScreenItem item, ScreenItemFragment fragment) {
		this.item = item;
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.onValueClick(item, item.getValue());
	}
}
