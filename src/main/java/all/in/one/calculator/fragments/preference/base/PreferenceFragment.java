/*
 * Loads a preference screen from an XML resource chosen by the subclass, then restyles and
 * decorates selected entries once the view exists. Subclasses supply the resource id and two key
 * arrays. onCreatePreferences must have added the preferences before onViewCreated runs, because
 * every key is looked up with findPreference. Title keys get a coloured title, and icon keys are
 * first passed to onPreferenceBound and then given the icon from getPreferenceIcon.
 */
package all.in.one.calculator.fragments.preference.base;

import all.in.one.calculator.R;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import libs.common.fragments.CommonPreferenceFragment;
import libs.common.utils.AndroidUtils;
import libs.common.utils.Device;

public abstract class PreferenceFragment extends CommonPreferenceFragment {

    protected abstract int getPreferencesResource();
    protected Drawable getPreferenceIcon(Preference preference) { return null; }
    protected void styleTitleByKey(String key) { styleTitle(findPreference(key)); }
    protected void onPreferenceBound(Preference preference) { }
    protected void bindPreferenceByKey(String key) { onPreferenceBound(findPreference(key)); }
    protected abstract String[] getTitleKeys();
    protected abstract String[] getIconKeys();

    protected void styleTitle(Preference preference) {
        int color = AndroidUtils.Theme.getColor(getActivity(), R.attr.colorHeaderPreference);
        // The whole title is rebuilt as a span, with a leading line break when
        // Device.Sdk.isModern() is false, so the colour covers the full text.
        Spannable str = new SpannableString((!Device.Sdk.isModern() ? "\n" : "") + preference.getTitle());
        str.setSpan(new ForegroundColorSpan(color), 0, str.length(), 0);
        preference.setTitle(str);
    }

    protected void setIconByKey(String key) {
        Preference preference = findPreference(key);
        // getPreferenceIcon returns null unless it is overridden, so by default the icon is set to
        // null.
        preference.setIcon(getPreferenceIcon(preference));
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(getPreferencesResource());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (String key : getTitleKeys()) {
            styleTitleByKey(key);
        }
        for (String key : getIconKeys()) {
            // For each icon key the bind hook runs before its icon is assigned.
            bindPreferenceByKey(key);
            setIconByKey(key);
        }
    }
}
