/*
 * Handles a click on a screen entry. onScreenClick records the click with ScreenAnalytics, then
 * passes the holder to the subclass's onBusReady. Subclasses can call launchScreen with a section
 * id to open ScreenActivity. That intent carries section, category and screen ids, and on
 * supporting devices it animates the tapped icon into the new activity.
 */
package all.in.one.calculator.ui.activities.base;

import all.in.one.calculator.R;
import all.in.one.calculator.db.screens.ScreenAnalytics;
import all.in.one.calculator.ui.activities.ScreenActivity;
import all.in.one.calculator.ui.adapters.ScreenAdapter;
import all.in.one.calculator.ui.adapters.screens.holders.base.ScreenViewHolder;

import android.content.Intent;
import androidx.core.app.ActivityOptionsCompat;

import libs.common.utils.DeviceUtils;

public abstract class ScreenNavigationActivity extends CalculatorActivity implements ScreenAdapter.ItemClickListener {

	protected abstract void onBusReady(ScreenViewHolder holder);

	protected void launchScreen(ScreenViewHolder holder, int sectionId) {
		Intent intent = new Intent(this, ScreenActivity.class);
		intent.putExtra("section_id", sectionId);
		intent.putExtra("category_id", holder.getScreen().getCategory().getId());
		intent.putExtra("screen_id", holder.getScreen().getId());

		// The tapped icon is paired with the transition_screen_icon name so the started activity
		// can animate it. Where transitions are unsupported or disabled, a plain start is used.
		if (DeviceUtils.Versions.hasTransitions() && useSceneTransition()) {
			ActivityOptionsCompat sceneTransitionAnimation = ActivityOptionsCompat.makeSceneTransitionAnimation(
					this,
					holder.getIconView(),
					getString(R.string.transition_screen_icon));
			startActivity(intent, sceneTransitionAnimation.toBundle());
		}
		else {
			startActivity(intent);
		}
	}

	/**
	 * Subclasses return false here to skip the icon animation even on devices that support it.
	 */
	protected boolean useSceneTransition() {
		return true;
	}

	@Override
	public void onScreenClick(ScreenViewHolder holder) {
		ScreenAnalytics.trackClick(holder.getScreen());
		onBusReady(holder);
	}

}
