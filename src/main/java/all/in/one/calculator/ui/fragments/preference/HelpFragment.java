/*
 * Builds the help screen from preferences_help with two category headers and three icon entries,
 * using the same base-class hooks as the other preference fragments. Tapping an entry hands
 * FeedbackSender a title string resource, a fixed subject line and an optional body text, where
 * null means no body. The translate entry is hidden as soon as the view is created, so of the
 * three icon entries only feature and issue appear on screen.
 */
package all.in.one.calculator.ui.fragments.preference;

import all.in.one.calculator.R;
import all.in.one.calculator.helpers.feedback.FeedbackSender;
import all.in.one.calculator.ui.fragments.preference.base.PreferenceFragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.preference.Preference;
import android.view.View;

import libs.common.utils.ResourceUtils;

public class HelpFragment extends PreferenceFragment {
    private static final String[] categoryKeys =
            {"feedback", "faq"};
    /**
     * Each key here needs a matching case in getIconDrawable; unmatched keys get the base default
     * icon.
     */
    private static final String[] itemKeys =
            {"feature", "issue", "translate"};

    @Override
    protected int getPreferencesResId() {
        return R.xml.preferences_help;
    }

    @Override
    protected Drawable getIconDrawable(Preference preference) {
        switch (preference.getKey()) {
            case "feature":
                return ResourceUtils.Res.getDrawable(R.drawable.vector_request_feature);
            case "issue":
                return ResourceUtils.Res.getDrawable(R.drawable.vector_report_issue);
            case "translate":
                return ResourceUtils.Res.getDrawable(R.drawable.vector_translate_app);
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
        return itemKeys;
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        // Only the translate message prefills a body; the other two pass null. Any other key, such
        // as a category, is ignored but still counted as handled because the method returns true.
        switch (preference.getKey()) {
            case "feature":
                FeedbackSender.send(R.string.help_feedback_feature_title,
                                 "[All-In-One Calculator] Request a feature", null);
                break;
            case "issue":
                FeedbackSender.send(R.string.help_feedback_issue_title,
                                 "[All-In-One Calculator] Report an issue", null);
                break;
            case "translate":
                FeedbackSender.send(R.string.help_feedback_translate_title,
                                 "[All-In-One Calculator] Translate app",
                                 "I want to translate this app to: <your-language-here>");
                break;
        }

        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base must build the view first so the preference hierarchy exists for
        // findPreference; if the XML had no "translate" key, findPreference would return null and
        // the next line would throw a NullPointerException.
        super.onViewCreated(view, savedInstanceState);
        // The entry is hidden each time the view is created, whatever the app state.
        findPreference("translate").setVisible(false);
    }
}
