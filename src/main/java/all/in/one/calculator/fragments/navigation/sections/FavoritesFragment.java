/*
 * Lists favorite screens in a two-column grid. Items are prepared by ListUi.prepareFavoriteItems,
 * and the empty state uses the icon of section 300.
 */
package all.in.one.calculator.fragments.navigation.sections;

import all.in.one.calculator.R;
import all.in.one.calculator.core.sections.Sections;
import all.in.one.calculator.database.screens.loaders.CursorLoaders;
import all.in.one.calculator.database.screens.model.ListItem;
import all.in.one.calculator.fragments.navigation.sections.base.ScreenNavigationFragment;
import all.in.one.calculator.ui.lists.ListUi;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.Loader;

import java.util.List;

import libs.common.utils.ContextUtils;

public class FavoritesFragment extends ScreenNavigationFragment {

	/**
	 * Only the start screen and column count go into the arguments; there is no category id or
	 * manage flag.
	 */
	public static FavoritesFragment newInstance(int startId, int columns) {
		Bundle args = new Bundle();
		args.putInt("screen_id", startId);
		args.putInt("columns", columns);

		FavoritesFragment fragment = new FavoritesFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getQueryId() {
		// The same id that NavigationFragment maps to this fragment and that supplies the empty
		// icon.
		return 300;
	}

	@Override
	public void onItemsLoaded(List<ListItem> items) {
		ListUi.prepareFavoriteItems(items);
	}

	@Override
	protected Loader<Cursor> createLoader() {
		// Takes no id or argument, so every instance loads the same favorites set.
		return CursorLoaders.forFavorites(ContextUtils.getContext());
	}

	@Override
	protected int getColumnCount() {
		return 2;
	}

	@Override
	protected Drawable getEmptyIcon() {
		return Sections.getSection(300).getIcon();
	}

	@Override
	protected String getEmptyText() {
		return ContextUtils.Res.getString(R.string.label_no_items_favorites);
	}
}
