/*
 * Lists the screens of one category through a cursor loader whose query id is the category id. In
 * manage mode it uses three columns and no footer, and in landscape it adds one to the base
 * class's extra count. After each load it records whether any row is enabled, and
 * AllCalculatorsFragment reads that flag to hide the category. An empty load is retried after 500
 * ms, and a non-empty one may start a two-step tutorial on the first row.
 */
package all.in.one.calculator.fragments.navigation.sections;

import all.in.one.calculator.R;
import all.in.one.calculator.adapters.list.holders.ItemHolder;
import all.in.one.calculator.activities.ManageActivity;
import all.in.one.calculator.core.analytics.Analytics;
import all.in.one.calculator.database.screens.loaders.CursorLoaders;
import all.in.one.calculator.database.screens.model.ListItem;
import all.in.one.calculator.fragments.navigation.sections.base.ScreenNavigationFragment;
import all.in.one.calculator.settings.AppSettings;
import all.in.one.calculator.ui.lists.ListUi;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v7.widget.RecyclerView;

import com.getkeepsafe.taptargetview.TapTargetView;

import java.util.List;

import libs.common.logging.Logger;
import libs.common.utils.ContextUtils;
import libs.common.utils.ViewUtils;

public class CategoryFragment extends ScreenNavigationFragment {

	public static CategoryFragment newInstance(int categoryId, int startId, int columns) {
		return newInstance(categoryId, startId, columns, false);
	}

	public static CategoryFragment newInstance(int categoryId, int startId, int columns, boolean manageItems) {
		Bundle args = new Bundle();
		args.putInt("category_id", categoryId);
		args.putInt("screen_id", startId);
		args.putInt("columns", columns);
		args.putBoolean("manage_items", manageItems);

		CategoryFragment fragment = new CategoryFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getQueryId() {
		return getCategoryId();
	}

	/**
	 * Scans forward from the cursor's current position and stops at the first row whose column 4
	 * is above 0. A null cursor, or no such row, stores false. Outside manage mode nothing is
	 * stored.
	 */
	private void updateManageEnabled(Cursor cursor) {
		if (isManageMode()) {
			boolean manageEnabled = false;

			if (cursor != null) {
				while (cursor.moveToNext()) {
					if (cursor.getInt(4) > 0) {
						manageEnabled = true;
						break;
					}
				}
			}

			AppSettings.SessionPrefs.setCategoryEnabled(getCategoryId(), manageEnabled);
		}
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		super.onLoadFinished(loader, data);

		updateManageEnabled(data);

		if (data != null && data.getCount() > 0) {
			// Posted so that the list items exist when the tutorial looks them up
			postOnMainThread(new Runnable() {
				@Override
				public void run() {
					maybeShowTutorial();
				}
			});
		} else {
			// An empty or null result schedules a reload 500 ms later; if that load is empty too,
			// the same branch runs again.
			Logger.getInstance().warn("CategoryFragment", "No category screens loaded. Re-querying the data since the DB may not have " +
					"initialized yet.");

			// Try querying the data again in case the DB hasn't initialized yet
			postOnMainThreadDelayed(new Runnable() {
				@Override
				public void run() {
					reloadItems(true);
				}
			}, 500);
		}
	}

	@Override
	public void onItemsLoaded(List<ListItem> items) {
		ListUi.prepareCategoryItems(items);
	}

	private void maybeShowTutorial() {
		// Only the category last opened in the pager shows the tutorial, and only in manage mode.
		if (isLastOpenedCategory() && isManageMode()) {
			showTutorial();
		}
	}

	private void showTutorial() {
		// Row 0 must already be laid out as an ItemHolder, which is why the call is posted. If
		// there is no such holder, no tutorial is shown.
		final RecyclerView.ViewHolder holder = getRecyclerView().findViewHolderForAdapterPosition(0);
		if (holder instanceof ItemHolder) {
			Analytics.showTarget(getActivity(), Analytics.AnalyticsEvent.MANAGE_ITEMS_ENABLE, ((ItemHolder) holder).enableTarget,
					new TapTargetView.Listener() {
						@Override
						public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
							super.onTargetDismissed(view, userInitiated);

							// The reorder target appears only after the user dismisses the enable
							// target.
							Analytics.showTarget(getActivity(), Analytics.AnalyticsEvent.MANAGE_ITEMS_REORDER, ((ItemHolder) holder).reorderTarget);
						}
					});
		}
	}

	@Override
	protected Loader<Cursor> createLoader() {
		return CursorLoaders.forCategory(ContextUtils.getContext(), getQueryId(), isManageMode());
	}

	@Override
	protected boolean isFooterShown() {
		return !isManageMode();
	}

	@Override
	protected int getColumnCount() {
		// Manage mode uses a three-column grid, and the normal list uses one column.
		return isManageMode() ? 3 : 1;
	}

	@Override
	protected Drawable getEmptyIcon() {
		return ContextUtils.Res.getDrawable(R.drawable.vector_manage);
	}

	@Override
	protected String getEmptyText() {
		return ContextUtils.Res.getString(R.string.manage_items_no_items);
	}

	@Override
	protected String getActionText() {
		return ContextUtils.Res.getString(R.string.manage_items);
	}

	@Override
	protected void onActionClicked() {
		super.onActionClicked();

		// The empty-state action opens ManageActivity, as the empty view in AllCalculatorsFragment
		// does.
		startActivity(new Intent(getActivity(), ManageActivity.class));
	}

	private int getCategoryId() {
		return getSafeArguments().getInt("category_id");
	}

	private boolean isLastOpenedCategory() {
		return AppSettings.SessionPrefs.getLastCategory() == getCategoryId();
	}

	private boolean isManageMode() {
		return getSafeArguments().getBoolean("manage_items");
	}

	@Override
	protected int getExtraCount() {
		int count = super.getExtraCount();

		// Adds one to the base count only in landscape manage mode.
		if (isManageMode() && ViewUtils.Metrics.isLandscape()) count++;

		return count;
	}
}
