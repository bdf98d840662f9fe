/*
 * Search results list in which setQuery stores the text and triggers a reload. createLoader then
 * builds the search loader from the stored query, so results follow the latest setQuery call. It
 * drops the bottom padding, uses adapter mode 4 and quotes the query in the empty-state text.
 */
package all.in.one.calculator.ui.fragments.navigation.sections;

import all.in.one.calculator.R;
import all.in.one.calculator.db.ScreenLoaders;
import all.in.one.calculator.db.screens.records.ScreenRecord;
import all.in.one.calculator.ui.fragments.navigation.sections.base.ScreenNavigationFragment;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import androidx.loader.content.Loader;

import java.util.List;

import libs.common.utils.ResourceUtils;

public class SearchFragment extends ScreenNavigationFragment {
    /**
     * Null until setQuery is first called.
     */
    private String query;

    @Override
    protected int getLoaderId() {
        return 900;
    }

    public void setQuery(String query) {
        this.query = query;
        // The query is stored before the reload so createLoader sees the new value.
        loadScreen(true);
    }

    @Override
    public void onScreensLoaded(List<ScreenRecord> screens) {
    }

    @Override
    protected Loader<Cursor> createLoader() {
        return ScreenLoaders.forSearch(getActivity(), query);
    }

    @Override
    protected boolean hasBottomPadding() {
        return false;
    }

    @Override
    protected int getAdapterMode() {
        return 4;
    }

    @Override
    protected Drawable getEmptyIcon() {
        return ResourceUtils.Res.getDrawable(R.drawable.vector_search);
    }

    @Override
    protected String getEmptyText() {
        // For the query abc the text is the no-results label followed by a space and "abc" in
        // double quotes.
        return ResourceUtils.Res.getString(R.string.label_no_items_search) + " \"" + query + "\"";
    }
}
