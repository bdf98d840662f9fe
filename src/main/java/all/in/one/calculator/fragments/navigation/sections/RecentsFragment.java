/*
 * Lists recently used screens from CursorLoaders.forRecents under query id 200, the id
 * NavigationFragment maps to this fragment. Items need no preparation after loading, and a clicked
 * item is moved to the top of the list right away.
 */
package all.in.one.calculator.fragments.navigation.sections;

import all.in.one.calculator.R;
import all.in.one.calculator.adapters.list.holders.screen.RecentHolder;
import all.in.one.calculator.core.catalog.model.Screen;
import all.in.one.calculator.core.sections.Sections;
import all.in.one.calculator.database.screens.loaders.CursorLoaders;
import all.in.one.calculator.database.screens.model.ListItem;
import all.in.one.calculator.fragments.navigation.sections.base.ScreenNavigationFragment;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.Loader;

import java.util.List;

import libs.common.utils.ContextUtils;

public class RecentsFragment extends ScreenNavigationFragment {

	public static RecentsFragment newInstance(int startId, int columns) {
		Bundle args = new Bundle();
		args.putInt("screen_id", startId);
		args.putInt("columns", columns);

		RecentsFragment fragment = new RecentsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getQueryId() {
		return 200;
	}

	@Override
	public void onItemsLoaded(List<ListItem> items) {
		// Do nothing here for this section
	}

	@Override
	protected Loader<Cursor> createLoader() {
		return CursorLoaders.forRecents(ContextUtils.getContext());
	}

	@Override
	public void onItemClicked(RecentHolder holder) {
		super.onItemClicked(holder);

		// Moves the clicked row to position 0 and scrolls there; for example, clicking row 4 makes
		// it the first row.
		getAdapter().moveItem(holder.getAdapterPosition(), 0);
		getRecyclerView().scrollToPosition(0);
	}

	@Override
	protected void onItemChanged(Screen screen, int position) {
		// Refreshes row 0 as well as the given position, because onItemClicked moves a clicked
		// screen to row 0. The base handling is not called.
		getAdapter().notifyItemChanged(0);
		getAdapter().notifyItemChanged(position);
	}

	@Override
	protected Drawable getEmptyIcon() {
		return Sections.getSection(200).getIcon();
	}

	@Override
	protected String getEmptyText() {
		return ContextUtils.Res.getString(R.string.label_no_items_recents);
	}
}
