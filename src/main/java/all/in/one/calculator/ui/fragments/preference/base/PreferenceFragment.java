/*
 * Base preference screen that loads a subclass-chosen XML resource and, once the view exists,
 * recolours chosen titles and sets icons on chosen keys. Subclasses supply the resource id and
 * both key arrays. The icon hook returns null and the bind hook does nothing unless overridden.
 */
package all.in.one.calculator.ui.fragments.preference.base;

import all.in.one.calculator.R;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.preference.Preference;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import libs.common.utils.ResourceUtils;
import libs.common.utils.DeviceUtils;
import libs.common.ui.fragments.CommonPreferenceFragment;

public abstract class PreferenceFragment extends CommonPreferenceFragment
{
	protected Drawable getIconDrawable(Preference preference)
	{
		return null;
	}

	protected void styleTitleByKey(String key)
	{
		styleTitle(findPreference(key));
	}

	protected void onPreferenceBound(Preference preference)
	{

	}

	protected void bindPreferenceByKey(String key)
	{
		onPreferenceBound(findPreference(key));
	}

	protected abstract String[] getTitledPreferenceKeys();

	protected void styleTitle(Preference preference)
	{
		final int color = ResourceUtils.Attributes.getColor(getActivity(), R.attr.colorHeaderPreference);
		// When DeviceUtils.Versions.isRecent() is false, a line break is put before the title
		// text, and the colour span below then covers that break too.
		final Spannable title = new SpannableString((DeviceUtils.Versions.isRecent() ? "" : "\n") + preference.getTitle());
		title.setSpan(new ForegroundColorSpan(color), 0, title.length(), 0);
		preference.setTitle(title);
	}

	protected void setIconByKey(String key)
	{
		Preference preference=findPreference(key);
		// With the default getIconDrawable the preference is given a null icon, so a subclass must
		// override it to show anything.
		preference.setIcon(getIconDrawable(preference));
	}

	protected abstract String[] getIconPreferenceKeys();

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
	{
		addPreferencesFromResource(getPreferencesResId());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Every key in both arrays must name a preference in the loaded resource, since
		// findPreference's result is used without a check.
		for (String key : getTitledPreferenceKeys())
		{
			styleTitleByKey(key);
		}
		for (String key : getIconPreferenceKeys())
		{
			// The bind hook runs before the icon is set, so anything onPreferenceBound prepares is
			// already in place when getIconDrawable is called.
			bindPreferenceByKey(key);
			setIconByKey(key);
		}
	}

	protected abstract int getPreferencesResId();

}
