/*
 * Credits screen built on PreferenceActivity. It supplies the base with a screen name, a new
 * CreditsFragment for its content and the credits header drawable.
 */
package all.in.one.calculator.ui.activities.preference;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.activities.preference.base.PreferenceActivity;
import all.in.one.calculator.ui.fragments.preference.CreditsFragment;
import all.in.one.calculator.ui.fragments.preference.base.PreferenceFragment;

import android.graphics.drawable.Drawable;

import libs.common.utils.ResourceUtils;

public class CreditsActivity extends PreferenceActivity {

	@Override
	protected String getScreenName() {
		// A fixed string rather than a string resource, so the name is the same in every locale.
		return "Credits";
	}

	@Override
	protected PreferenceFragment createFragment() {
		return new CreditsFragment();
	}

	@Override
	protected Drawable getHeaderIcon() {
		return ResourceUtils.Res.getDrawable(R.drawable.vector_credits_2);
	}
}
