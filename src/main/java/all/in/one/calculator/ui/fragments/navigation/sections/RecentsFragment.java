/*
 * Recents list built on ScreenNavigationFragment, using loader id 200, the recents cursor loader
 * and section 200's icon for the empty state. Clicking a screen moves the selection to row 0 and
 * scrolls to the top. When an item changes, both row 0 and its previous row are redrawn. Loaded
 * lists are not reported anywhere.
 */
package all.in.one.calculator.ui.fragments.navigation.sections;

import all.in.one.calculator.R;
import all.in.one.calculator.core.categories.model.ScreenItem;
import all.in.one.calculator.core.sections.SectionRegistry;
import all.in.one.calculator.db.ScreenLoaders;
import all.in.one.calculator.db.screens.records.ScreenRecord;
import all.in.one.calculator.ui.adapters.screens.holders.base.ScreenViewHolder;
import all.in.one.calculator.ui.fragments.navigation.sections.base.ScreenNavigationFragment;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.loader.content.Loader;

import java.util.List;

import libs.common.utils.ResourceUtils;

public class RecentsFragment extends ScreenNavigationFragment {
    public static RecentsFragment newInstance(int selectedScreen, int columns) {
        Bundle args = new Bundle();
        args.putInt("screen_id", selectedScreen);
        args.putInt("columns", columns);

        RecentsFragment f = new RecentsFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    protected int getLoaderId() {
        return 200;
    }

    @Override
    protected void onScreenItemChanged(ScreenItem screenItem, int oldPosition) {
        // Both rows are refreshed to match the selection moving to position 0 in onScreenClick.
        // For example, reopening the item at row 5 redraws rows 0 and 5.
        getAdapter().notifyItemChanged(0);
        getAdapter().notifyItemChanged(oldPosition);
    }

    @Override
    public void onScreensLoaded(List<ScreenRecord> screens) {
    }

    @Override
    protected Loader<Cursor> createLoader() {
        return ScreenLoaders.forRecents(ResourceUtils.App.getContext());
    }

    @Override
    public void onScreenClick(ScreenViewHolder holder) {
        super.onScreenClick(holder);

        // Base click handling runs first. The selection then moves from the clicked row to row 0,
        // and the scroll keeps that row on screen.
        getAdapter().setSelectedPosition(holder.getAdapterPosition(), 0);
        getRecyclerView().scrollToPosition(0);
    }

    @Override
    protected Drawable getEmptyIcon() {
        return SectionRegistry.getSection(200).getIcon();
    }

    @Override
    protected String getEmptyText() {
        return ResourceUtils.Res.getString(R.string.label_no_items_recents);
    }
}
