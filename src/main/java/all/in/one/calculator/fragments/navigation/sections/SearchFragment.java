/*
 * Lists screens that match a text query in a four-column grid with no footer, under query id 900.
 * setQuery stores the text and reloads, and createLoader reads the stored value each time it
 * builds the search loader.
 */
package all.in.one.calculator.fragments.navigation.sections;

import all.in.one.calculator.R;
import all.in.one.calculator.database.screens.loaders.CursorLoaders;
import all.in.one.calculator.database.screens.model.ListItem;
import all.in.one.calculator.fragments.navigation.sections.base.ScreenNavigationFragment;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.content.Loader;

import java.util.List;

import libs.common.utils.ContextUtils;

public class SearchFragment extends ScreenNavigationFragment {

	private String query;

	@Override
	protected int getQueryId() {
		return 900;
	}

	public void setQuery(String query) {
		this.query = query;
		reloadItems(true);
	}

	@Override
	public void onItemsLoaded(List<ListItem> items) {
		// Do nothing here for this section
	}

	@Override
	protected Loader<Cursor> createLoader() {
		return CursorLoaders.forSearch(getActivity(), query);
	}

	@Override
	protected boolean isFooterShown() {
		return false;
	}

	@Override
	protected int getColumnCount() {
		return 4;
	}

	@Override
	protected Drawable getEmptyIcon() {
		return ContextUtils.Res.getDrawable(R.drawable.vector_search);
	}

	@Override
	protected String getEmptyText() {
		// Appends the query in double quotes; for example, for the query tip the text ends with a
		// space and "tip".
		return ContextUtils.Res.getString(R.string.label_no_items_search) + " " + "\"" + query + "\"";
	}
}
