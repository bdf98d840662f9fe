/*
 * Builds the credits screen from the preferences_credits XML on top of the shared
 * PreferenceFragment base. The base gets two key arrays: one names the category headers and the
 * other names the entries that carry icons. getIconDrawable maps those same entry keys to logos. A
 * tap on one of the four known entries opens its web page through IntentUtils, and every tap is
 * reported as handled.
 */
package all.in.one.calculator.ui.fragments.preference;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.fragments.preference.base.PreferenceFragment;

import android.graphics.drawable.Drawable;
import androidx.preference.Preference;

import libs.common.utils.ResourceUtils;
import libs.common.utils.IntentUtils;

public class CreditsFragment extends PreferenceFragment {
    /**
     * Category header keys, handed to the base class through getTitledPreferenceKeys.
     */
    private static final String[] categoryKeys =
            {"resources", "libraries"};
    /**
     * Keys for entries that show an icon; each needs a case in getIconDrawable, or it gets the
     * base class default.
     */
    private static final String[] libraryKeys =
            {"flaticon", "currency", "jscience", "recyclerext"};

    @Override
    protected int getPreferencesResId() {
        return R.xml.preferences_credits;
    }

    @Override
    protected Drawable getIconDrawable(Preference preference) {
        // Unknown keys, including the category keys, fall through to the base implementation.
        switch (preference.getKey()) {
            case "flaticon":
                return ResourceUtils.Res.getDrawable(R.drawable.vector_logo_flaticon);
            case "currency":
                return ResourceUtils.Res.getDrawable(R.drawable.vector_logo_currency);
            case "jscience":
                return ResourceUtils.Res.getDrawable(R.drawable.vector_logo_jscience);
            case "recyclerext":
                return ResourceUtils.Res.getDrawable(R.drawable.vector_logo_recyclerext);
            default:
                return super.getIconDrawable(preference);
        }
    }

    @Override
    protected String[] getTitledPreferenceKeys() {
        return categoryKeys;
    }

    @Override
    protected String[] getIconPreferenceKeys() {
        return libraryKeys;
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        // Keys without a case, such as the category headers, open nothing, yet the method still
        // returns true and so consumes the click.
        switch (preference.getKey()) {
            case "flaticon":
                IntentUtils.openUrl("http://www.flaticon.com");
                break;
            case "currency":
                IntentUtils.openUrl(
                        "http://www.openexchangerates.org");
                break;
            case "jscience":
                IntentUtils.openUrl("http://jscience.org");
                break;
            case "recyclerext":
                IntentUtils.openUrl(
                        "https://github.com/brianwernick/RecyclerExt");
                break;
        }

        return true;
    }
}
