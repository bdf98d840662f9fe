/*
 * Favorites list built on ScreenNavigationFragment, which does the loading, display and clicks. It
 * supplies loader id 300, the favorites cursor loader and adapter mode 2. It also gives the
 * empty-state icon and text, and reports each loaded list to ScreenAnalytics.
 */
package all.in.one.calculator.ui.fragments.navigation.sections;

import all.in.one.calculator.R;
import all.in.one.calculator.core.sections.SectionRegistry;
import all.in.one.calculator.db.ScreenLoaders;
import all.in.one.calculator.db.screens.ScreenAnalytics;
import all.in.one.calculator.db.screens.records.ScreenRecord;
import all.in.one.calculator.ui.fragments.navigation.sections.base.ScreenNavigationFragment;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.loader.content.Loader;

import java.util.List;

import libs.common.utils.ResourceUtils;

public class FavoritesFragment extends ScreenNavigationFragment {
    /**
     * Packs the selected screen id and column count under the same argument keys the other
     * navigation fragments use.
     */
    public static FavoritesFragment newInstance(int selectedScreen, int columns) {
        Bundle args = new Bundle();
        args.putInt("screen_id", selectedScreen);
        args.putInt("columns", columns);

        FavoritesFragment f = new FavoritesFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    protected int getLoaderId() {
        return 300;
    }

    @Override
    public void onScreensLoaded(List<ScreenRecord> screens) {
        // Every loaded favorites list is passed to analytics; no other handling happens here.
        ScreenAnalytics.trackFavorites(screens);
    }

    @Override
    protected Loader<Cursor> createLoader() {
        // Uses the application context rather than the activity.
        return ScreenLoaders.forFavorites(ResourceUtils.App.getContext());
    }

    @Override
    protected int getAdapterMode() {
        return 2;
    }

    @Override
    protected Drawable getEmptyIcon() {
        // The empty-state icon reuses the registry icon of section 300, the same number as the
        // loader id.
        return SectionRegistry.getSection(300).getIcon();
    }

    @Override
    protected String getEmptyText() {
        return ResourceUtils.Res.getString(R.string.label_no_items_favorites);
    }
}
