/*
 * Shows the catalog's categories as tabs over a ViewPager, where each page is a CategoryFragment
 * given this fragment's start screen id, column count and manage flag. In manage mode every
 * category is listed, using the manage layout. Otherwise categories switched off in SessionPrefs
 * are dropped, which can leave only the empty view with its button to ManageActivity. The selected
 * tab is saved as the last category in onPause and restored in onResume. Message 2001, carrying an
 * Integer category id, switches the tab while the fragment is registered on the bus.
 */
package all.in.one.calculator.fragments.navigation.sections;

import all.in.one.calculator.R;
import all.in.one.calculator.activities.ManageActivity;
import all.in.one.calculator.core.catalog.Catalog;
import all.in.one.calculator.core.catalog.model.Category;
import all.in.one.calculator.settings.AppSettings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

import libs.common.fragments.CommonFragment;
import libs.common.messaging.bus.MessageBus;
import libs.common.utils.ContextUtils;

public class AllCalculatorsFragment extends CommonFragment implements View.OnClickListener {

	/**
	 * Filled in onViewCreated. The pager adapter, onPause and selectCategory all index into it, so
	 * page positions match list positions.
	 */
	private List<Category> categories;
	private ViewPager pager;

	public static AllCalculatorsFragment newInstance(int startId, int columns) {
		return newInstance(startId, columns, false);
	}

	public static AllCalculatorsFragment newInstance(int startId, int columns, boolean manageItems) {
		Bundle args = new Bundle();
		args.putInt("screen_id", startId);
		args.putInt("columns", columns);
		args.putBoolean("manage_items", manageItems);

		AllCalculatorsFragment fragment = new AllCalculatorsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Removes disabled categories through the iterator; for example, ids [1, 2, 3] with 2 switched
	 * off give [1, 3].
	 */
	private List<Category> loadCategories() {
		List<Category> categories = Catalog.getCategories();

		if (!isManageMode()) {
			for (Iterator<Category> iterator = categories.iterator(); iterator.hasNext(); ) {
				Category category = iterator.next();

				if (!AppSettings.SessionPrefs.isCategoryEnabled(category.getId())) {
					iterator.remove();
				}
			}
		}

		return categories;
	}

	private void selectCategory(int categoryId) {
		Category category = Catalog.getCategory(categoryId);

		// An id that is not in the shown list falls back to the first page; for example, with [1,
		// 3] shown, selecting 2 opens page 0.
		pager.setCurrentItem(categories.contains(category) ? categories.indexOf(category) : 0);
	}

	private boolean isManageMode() {
		return getSafeArguments().getBoolean("manage_items");
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
			case 2001:
				// The sender must put an Integer category id in obj.
				int categoryId = (Integer) msg.obj;
				selectCategory(categoryId);
				break;
		}
	}

	@Override
	protected void registerMessages(MessageBus bus) {
		super.registerMessages(bus);

		bus.register(2001, this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.empty_view_button:
				startActivity(new Intent(getActivity(), ManageActivity.class));
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(isManageMode() ?
				R.layout.fragment_all_calculators_manage : R.layout.fragment_all_calculators, container, false);
	}

	@Override
	public void onPause() {
		super.onPause();

		// With no categories there is no current page to read, so 1000 is stored instead.
		AppSettings.SessionPrefs.setLastCategory(!categories.isEmpty() ?
				categories.get(pager.getCurrentItem()).getId() : 1000);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs after onViewCreated in the fragment lifecycle, so pager and categories are already
		// set.
		selectCategory(AppSettings.SessionPrefs.getLastCategory());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		categories = loadCategories();

		pager = view.findViewById(R.id.category_pager);
		// Keeps every page alive, so switching tabs does not recreate the CategoryFragments.
		pager.setOffscreenPageLimit(categories.size());
		pager.setAdapter(new AllCalculatorsFragment.CategoryPagerAdapter(getChildFragmentManager()));

		TabLayout tabs = view.findViewById(R.id.category_tabs);
		tabs.setupWithViewPager(pager);

		if (categories.isEmpty()) {
			View emptyView = view.findViewById(R.id.empty_view);
			ImageView icon = view.findViewById(R.id.empty_view_icon);
			TextView text = view.findViewById(R.id.empty_view_text);
			Button button = view.findViewById(R.id.empty_view_button);

			tabs.setVisibility(View.GONE);
			pager.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);

			icon.setImageDrawable(ContextUtils.Res.getDrawable(R.drawable.vector_manage));
			text.setText(getString(R.string.manage_items_no_items));
			button.setText(getString(R.string.manage_items));
			button.setOnClickListener(this);
		}
	}

	/**
	 * Builds one CategoryFragment per category on demand and titles each tab with the category
	 * name.
	 */
	private class CategoryPagerAdapter extends FragmentPagerAdapter {

		public CategoryPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return categories.size();
		}

		@Override
		public Fragment getItem(int position) {
			return CategoryFragment.newInstance(categories.get(position).getId(),
					getSafeArguments().getInt("screen_id"), getSafeArguments().getInt("columns"), isManageMode());
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return categories.get(position).getName();
		}
	}
}
