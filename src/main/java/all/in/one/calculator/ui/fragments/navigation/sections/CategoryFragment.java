/*
 * Lists the screens of one category through a cursor loader keyed by the category id, in a normal
 * mode or a manage mode set by the manage_items argument. When a cursor is bound, manage mode
 * records in AppSettings whether any row is flagged. A non-empty result then schedules the manage
 * tips for the selected category, while an empty or null result triggers a delayed reload. Manage
 * mode also changes the loader query, adapter mode, bottom padding and, on tablets, the column
 * count.
 */
package all.in.one.calculator.ui.fragments.navigation.sections;

import all.in.one.calculator.R;
import all.in.one.calculator.components.AppSettings;
import all.in.one.calculator.data.tips.Tips;
import all.in.one.calculator.db.ScreenLoaders;
import all.in.one.calculator.db.screens.ScreenAnalytics;
import all.in.one.calculator.db.screens.records.ScreenRecord;
import all.in.one.calculator.ui.activities.ManageActivity;
import all.in.one.calculator.ui.adapters.screens.holders.CategoryViewHolder;
import all.in.one.calculator.ui.fragments.navigation.sections.base.ScreenNavigationFragment;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import com.getkeepsafe.taptargetview.TapTargetView;

import java.util.List;

import libs.common.logging.ErrorLogger;
import libs.common.utils.DeviceUtils;
import libs.common.utils.ResourceUtils;

public class CategoryFragment extends ScreenNavigationFragment {
    public static CategoryFragment newInstance(int selectedCategory, int selectedScreen, int columns) {
        // Normal, non-manage mode.
        return newInstance(selectedCategory, selectedScreen, columns, false);
    }

    public static CategoryFragment newInstance(int selectedCategory, int selectedScreen, int columns, boolean manageItems) {
        Bundle args = new Bundle();
        args.putInt("category_id", selectedCategory);
        args.putInt("screen_id", selectedScreen);
        args.putInt("columns", columns);
        args.putBoolean("manage_items", manageItems);

        CategoryFragment f = new CategoryFragment();
        f.setArguments(args);
        return f;
    }

    /**
     * Runs only in manage mode. A null or empty cursor stores false for this category.
     */
    private void updateManageState(Cursor data) {
        if (isManageItems()) {
            boolean hasItems = false;

            if (data != null) {
                // Rewinds before scanning so every row is checked from the first, whatever
                // position the cursor was left at.
                data.moveToPosition(-1);
            }
            while (data != null && data.moveToNext()) {
                // Stop at the first row whose fifth column is positive.
                if (data.getInt(4) > 0) {
                    hasItems = true;
                    break;
                }
            }

            // The flag is stored under this fragment's category id.
            AppSettings.NavigationSettings.setCategoryHasItems(getCategoryId(), hasItems);
        }
    }

    /**
     * Tips appear only when this fragment's category is the one selected in AppSettings and it is
     * in manage mode.
     */
    private void restoreLayoutState() {
        if (isCurrentCategory() && isManageItems()) {
            // Show the manage hints on the first item.
            scrollToSavedScreen();
        }
    }

    /**
     * Despite its name this does not scroll. It takes the view holder at adapter position 0 and,
     * if that is a laid-out CategoryViewHolder, shows the enable tip on its manage view. When that
     * tip is dismissed it chains the reorder tip on the same holder. If no holder is bound at
     * position 0 yet, nothing is shown.
     */
    private void scrollToSavedScreen() {
        final RecyclerView.ViewHolder holder = getRecyclerView().findViewHolderForAdapterPosition(0);
        if (holder instanceof CategoryViewHolder) {
            Tips.show(getActivity(),
                    Tips.Tip.MANAGE_ITEMS_ENABLE,
                    ((CategoryViewHolder) holder).manageView,
                    new TapTargetView.Listener() {
                        @Override
                        public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
                            super.onTargetDismissed(view, userInitiated);

                            Tips.show(getActivity(),
                                    Tips.Tip.MANAGE_ITEMS_REORDER,
                                    ((CategoryViewHolder)holder).getReorderView());
                        }
                    });
        }
    }

    private int getCategoryId() {
        return getArgumentsOrEmpty().getInt("category_id");
    }

    /**
     * Compares the globally selected category with this fragment's category id.
     */
    private boolean isCurrentCategory() {
        return AppSettings.NavigationSettings.getSelectedCategory() == getCategoryId();
    }

    private boolean isManageItems() {
        return getArgumentsOrEmpty().getBoolean("manage_items");
    }

    /**
     * The category id doubles as the loader id, so each category's fragment uses its own loader.
     */
    @Override
    protected int getLoaderId() {
        return getCategoryId();
    }

    @Override
    public void bindCursor(Loader<Cursor> loader, final Cursor data) {
        super.bindCursor(loader, data);
        // The manage flag is refreshed on every bind, including the empty and null cases.
        updateManageState(data);

        if (data != null && data.getCount() > 0) {
            // Deferred so the RecyclerView can lay out the new rows first;
            // findViewHolderForAdapterPosition returns null for items that are not yet laid out.
            post(new Runnable() {
                @Override
                public void run() {
                    restoreLayoutState();
                }
            });
        } else {
            // Each empty or null result schedules another forced reload 500 ms later, so this
            // repeats for as long as the query keeps coming back empty.
            ErrorLogger.getInstance().warn("CategoryFragment", "No category screens loaded. Re-querying the data since the DB may not have initialized yet.");
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadScreen(true);
                }
            }, 500);
        }
    }

    @Override
    public void onScreensLoaded(List<ScreenRecord> screens) {
        ScreenAnalytics.trackCategory(screens);
    }

    @Override
    protected Loader<Cursor> createLoader() {
        // Uses the application context with the category id and manage flag, so the query differs
        // between the two modes.
        return ScreenLoaders.forCategory(ResourceUtils.App.getContext(), getLoaderId(), isManageItems());
    }

    @Override
    protected boolean hasBottomPadding() {
        // Bottom padding is dropped in manage mode.
        return !isManageItems();
    }

    @Override
    protected int getAdapterMode() {
        // Adapter mode 3 in manage mode and 1 otherwise.
        return isManageItems() ? 3 : 1;
    }

    @Override
    protected Drawable getEmptyIcon() {
        return ResourceUtils.Res.getDrawable(R.drawable.vector_manage);
    }

    @Override
    protected String getEmptyText() {
        return ResourceUtils.Res.getString(R.string.manage_items_no_items);
    }

    @Override
    protected String getEmptyButtonText() {
        return ResourceUtils.Res.getString(R.string.manage_items);
    }

    @Override
    protected void onEmptyButtonClick() {
        // The base handling runs before ManageActivity is started.
        super.onEmptyButtonClick();
        startActivity(new Intent(getActivity(), ManageActivity.class));
    }

    @Override
    protected int getColumnCount() {
        int columnCount = super.getColumnCount();
        // Adds one column only for manage mode on tablets; for example, a base count of 2 becomes
        // 3 there and stays 2 everywhere else.
        return (isManageItems() && DeviceUtils.Screen.isTablet()) ? columnCount + 1 : columnCount;
    }
}
