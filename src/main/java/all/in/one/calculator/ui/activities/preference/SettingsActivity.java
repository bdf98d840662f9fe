/*
 * Settings screen built on PreferenceActivity, using a SettingsFragment and the settings header
 * icon. It reports itself as ad-free and replaces the default back handling with a jump to the
 * navigation screen.
 */
package all.in.one.calculator.ui.activities.preference;

import all.in.one.calculator.R;
import all.in.one.calculator.application.CalculatorApplication;
import all.in.one.calculator.ui.activities.preference.base.PreferenceActivity;
import all.in.one.calculator.ui.fragments.preference.SettingsFragment;
import all.in.one.calculator.ui.fragments.preference.base.PreferenceFragment;

import android.graphics.drawable.Drawable;

import libs.common.utils.ResourceUtils;

public class SettingsActivity extends PreferenceActivity {

	@Override
	protected String getScreenName() {
		return "Settings";
	}

	@Override
	public boolean isAdFree() {
		// Returning true tells the base activity that this screen is ad-free.
		return true;
	}

	@Override
	protected PreferenceFragment createFragment() {
		return new SettingsFragment();
	}

	@Override
	protected Drawable getHeaderIcon() {
		return ResourceUtils.Res.getDrawable(R.drawable.vector_settings);
	}

	@Override
	public void onBackPressed() {
		// Back never calls super. It launches navigation through the application object and then
		// refreshes the interstitial.
		CalculatorApplication.getInstance().launchNavigation();
		refreshInterstitial();
	}
}
