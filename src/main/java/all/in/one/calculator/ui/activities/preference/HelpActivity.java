/*
 * Help and feedback screen built on PreferenceActivity. It supplies the base with a screen name, a
 * new HelpFragment for its content and the help header drawable.
 */
package all.in.one.calculator.ui.activities.preference;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.activities.preference.base.PreferenceActivity;
import all.in.one.calculator.ui.fragments.preference.HelpFragment;
import all.in.one.calculator.ui.fragments.preference.base.PreferenceFragment;

import android.graphics.drawable.Drawable;

import libs.common.utils.ResourceUtils;

public class HelpActivity extends PreferenceActivity {

	@Override
	protected String getScreenName() {
		// A fixed string rather than a string resource, so the name is the same in every locale.
		return "Help & Feedback";
	}

	@Override
	protected PreferenceFragment createFragment() {
		return new HelpFragment();
	}

	@Override
	protected Drawable getHeaderIcon() {
		return ResourceUtils.Res.getDrawable(R.drawable.vector_help_2);
	}
}
