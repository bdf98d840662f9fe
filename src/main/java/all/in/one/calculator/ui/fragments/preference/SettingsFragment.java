/*
 * Drives the main settings screen loaded from preferences_settings. It gives header and icon keys
 * to the base PreferenceFragment, writes each entry's stored value into its summary or checked
 * state in onPreferenceBound, and reacts to taps in onPreferenceTreeClick. A tap flips a flag,
 * opens a dialog or activity, or starts a share, store, purchase or consent action; the tapped
 * entry is then rebound. Four event-bus codes registered in attachListener rebind dialog-backed
 * entries through onMessage. Visibility is set once per view creation.
 */
package all.in.one.calculator.ui.fragments.preference;

import all.in.one.calculator.R;
import all.in.one.calculator.components.AdConsent;
import all.in.one.calculator.components.AppSettings;
import all.in.one.calculator.components.AppState;
import all.in.one.calculator.components.EventTracker;
import all.in.one.calculator.components.KeyValueStore;
import all.in.one.calculator.components.ProManager;
import all.in.one.calculator.helpers.CalculatorCache;
import all.in.one.calculator.helpers.ShareUtils;
import all.in.one.calculator.ui.activities.ManageActivity;
import all.in.one.calculator.ui.activities.ThemeActivity;
import all.in.one.calculator.ui.activities.base.AdActivity;
import all.in.one.calculator.ui.activities.preference.CreditsActivity;
import all.in.one.calculator.ui.activities.preference.HelpActivity;
import all.in.one.calculator.ui.fragments.dialogs.CalculatorLayoutDialog;
import all.in.one.calculator.ui.fragments.dialogs.ClearHistoryDialog;
import all.in.one.calculator.ui.fragments.dialogs.DecimalPlacesDialog;
import all.in.one.calculator.ui.fragments.dialogs.MeasuringUnitsDialog;
import all.in.one.calculator.ui.fragments.dialogs.NumberFormatDialog;
import all.in.one.calculator.ui.fragments.preference.base.PreferenceFragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import androidx.preference.Preference;
import androidx.preference.TwoStatePreference;
import android.view.View;

import libs.common.events.EventBus;
import libs.common.utils.ResourceUtils;
import libs.common.utils.DeviceUtils;
import libs.common.utils.IntentUtils;
import libs.common.utils.SocialUtils;
import libs.common.utils.StoreUtils;

public class SettingsFragment extends PreferenceFragment {
    /**
     * Category headers, passed to the base through getTitledPreferenceKeys.
     */
    private static final String[] categoryKeys =
            {"general", "calculator", "pro", "social", "other"};
    /**
     * Every entry that shows an icon; each has a case in getIconDrawable, and a key added here
     * without a case would get the base default icon.
     */
    private static final String[] itemKeys =
            {"measuring_units", "decimal_places", "number_format", "theme", "keyboard_input",
                    "manage_items", "calculator_layout", "calculator_mode", "calculator_memory",
                    "digit_vibration", "clear_history", "get_pro", "promo", "rate", "invite",
                    "share", "facebook", "help", "credits", "gdpr", "version"};

    /**
     * Shares a text made of the app name, a colon, a newline and the app's store address, then
     * records the share event.
     */
    private void shareApp() {
        IntentUtils.Share.send(getString(R.string.settings_share_description),
                                           getString(R.string.settings_share_message),
                                           getString(
                                                   R.string.app_name) + ":\n" + StoreUtils.getAppUrl());

        EventTracker.logShare();
    }

    @Override
    protected int getPreferencesResId() {
        return R.xml.preferences_settings;
    }

    @Override
    protected Drawable getIconDrawable(Preference preference) {
        // Keys not listed, including the category headers, fall back to the base icon.
        switch (preference.getKey()) {
            case "measuring_units":
                return ResourceUtils.Res.getDrawable(R.drawable.vector_measuring_units);
            case "decimal_places":
                return ResourceUtils.Res.getDrawable(R.drawable.vector_decimal_2);
            case "number_format":
                return ResourceUtils.Res.getDrawable(R.drawable.vector_number_format);
            case "theme":
                return ResourceUtils.Res.getDrawable(R.drawable.vector_theme);
            case "keyboard_input":
                return ResourceUtils.Res.getDrawable(R.drawable.vector_keyboard);
            case "manage_items":
                return ResourceUtils.Res.getDrawable(R.drawable.vector_manage);
            case "calculator_layout":
                return ResourceUtils.Res.getDrawable(R.drawable.vector_layout);
            case "calculator_mode":
                return ResourceUtils.Res.getDrawable(R.drawable.vector_calculator_3);
            case "calculator_memory":
                return ResourceUtils.Res.getDrawable(R.drawable.vector_memory);
            case "digit_vibration":
                return ResourceUtils.Res.getDrawable(R.drawable.vector_vibration);
            case "clear_history":
                return ResourceUtils.Res.getDrawable(R.drawable.vector_trash);
            case "get_pro":
                return ResourceUtils.Res.getDrawable(R.drawable.vector_pro);
            case "promo":
                return ResourceUtils.Res.getDrawable(R.drawable.vector_promo);
            case "rate":
                return ResourceUtils.Res.getDrawable(R.drawable.vector_rate);
            case "invite":
                return ResourceUtils.Res.getDrawable(R.drawable.vector_invite);
            case "share":
                return ResourceUtils.Res.getDrawable(R.drawable.vector_share);
            case "facebook":
                return ResourceUtils.Res.getDrawable(R.drawable.vector_facebook_like);
            case "help":
                return ResourceUtils.Res.getDrawable(R.drawable.vector_help);
            case "credits":
                return ResourceUtils.Res.getDrawable(R.drawable.vector_credits);
            case "gdpr":
                return ResourceUtils.Res.getDrawable(R.drawable.vector_gdpr);
            case "version":
                return ResourceUtils.Res.getDrawable(R.drawable.vector_info);
            default:
                return super.getIconDrawable(preference);
        }
    }

    @Override
    public void onMessage(Message message) {
        // The base handler runs first so its own message handling is kept.
        super.onMessage(message);

        // Each of the four codes registered in attachListener rebinds one dialog-backed entry so
        // its summary picks up the new setting; any other code is left to the base.
        switch (message.what) {
            case 2002:
                bindPreferenceByKey("measuring_units");
                break;
            case 2003:
                bindPreferenceByKey("decimal_places");
                break;
            case 2004:
                bindPreferenceByKey("number_format");
                break;
            case 2005:
                bindPreferenceByKey("calculator_layout");
                break;
        }
    }

    @Override
    protected void attachListener(EventBus eventBus) {
        // These registrations must match the cases in onMessage. A code registered without a case
        // is ignored, and a case without a registration never fires.
        super.attachListener(eventBus);

        eventBus.register(2002, this);
        eventBus.register(2003, this);
        eventBus.register(2004, this);
        eventBus.register(2005, this);
    }

    @Override
    protected void onPreferenceBound(Preference preference) {
        super.onPreferenceBound(preference);

        // Entries tied to a setting get their display filled here; keys without a case, such as
        // manage_items or help, keep whatever the base and the XML set.
        switch (preference.getKey()) {
            case "measuring_units":
                preference.setSummary(AppSettings.CalculatorSettings.getMeasuringUnits().getName());
                break;
            case "decimal_places":
                // Decimal places is a number, so it is turned into text; for example, 2 shows as
                // "2".
                preference.setSummary(String.valueOf(AppSettings.CalculatorSettings.getDecimalPlaces()));
                break;
            case "number_format":
                preference.setSummary(AppSettings.CalculatorSettings.getNumberFormat().getName());
                break;
            case "theme":
                preference.setSummary(AppSettings.CalculatorSettings.getCurrentTheme().getName());
                break;
            // This and the other three switch entries below must be TwoStatePreference in the XML,
            // or the cast throws a ClassCastException.
            case "keyboard_input":
                ((TwoStatePreference) preference).setChecked(AppSettings.CalculatorSettings.isKeyboardInput());
                break;
            case "calculator_layout":
                preference.setSummary(AppSettings.CalculatorSettings.getCalculatorLayout().getName());
                break;
            case "calculator_mode":
                ((TwoStatePreference) preference).setChecked(AppSettings.CalculatorSettings.isCalculatorMode());
                break;
            case "calculator_memory":
                ((TwoStatePreference) preference).setChecked(AppSettings.CalculatorSettings.isCalculatorMemory());
                break;
            case "digit_vibration":
                ((TwoStatePreference) preference).setChecked(AppSettings.CalculatorSettings.isDigitVibration());
                break;
            // The promo switch reads its flag from KeyValueStore rather than AppSettings, matching
            // the toggle in onPreferenceTreeClick.
            case "promo":
                ((TwoStatePreference) preference).setChecked(KeyValueStore.getBoolean("promo"));
                break;
            case "version":
                preference.setSummary(String.valueOf(ResourceUtils.App.getVersion()));
                break;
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
        // The key is kept so the same entry can be rebound after the switch.
        String key = preference.getKey();

        switch (key) {
            case "measuring_units":
                new MeasuringUnitsDialog().show(getFragmentManager(), null);
                break;
            case "decimal_places":
                new DecimalPlacesDialog().show(getFragmentManager(), null);
                break;
            case "number_format":
                new NumberFormatDialog().show(getFragmentManager(), null);
                break;
            case "theme":
                startActivity(new Intent(getActivity(), ThemeActivity.class));
                break;
            case "keyboard_input":
                // Each toggle reads the current value and stores its negation; the rebind below
                // then shows the new state.
                AppSettings.CalculatorSettings.setKeyboardInput(!AppSettings.CalculatorSettings.isKeyboardInput());
                break;
            case "manage_items":
                startActivity(new Intent(getActivity(), ManageActivity.class));
                break;
            case "calculator_layout":
                new CalculatorLayoutDialog().show(getFragmentManager(), null);
                break;
            case "calculator_mode":
                AppSettings.CalculatorSettings.setCalculatorMode(!AppSettings.CalculatorSettings.isCalculatorMode());
                break;
            case "calculator_memory":
                AppSettings.CalculatorSettings.setCalculatorMemory(!AppSettings.CalculatorSettings.isCalculatorMemory());
                // Only the memory and vibration toggles clear CalculatorCache; the other toggles
                // leave it as is.
                CalculatorCache.clear();
                break;
            case "digit_vibration":
                AppSettings.CalculatorSettings.setDigitVibration(!AppSettings.CalculatorSettings.isDigitVibration());
                CalculatorCache.clear();
                break;
            case "clear_history":
                new ClearHistoryDialog().show(getFragmentManager(), null);
                break;
            case "get_pro":
                ProManager.getInstance().purchase(getActivity());
                break;
            case "promo":
                KeyValueStore.toggle("promo");
                break;
            case "rate":
                StoreUtils.openAppPage();
                break;
            case "invite":
                ShareUtils.invite(getActivity());
                break;
            case "share":
                shareApp();
                break;
            case "facebook":
                SocialUtils.Facebook.openPage(
                        "FACEBOOK_PAGE_ID");
                break;
            case "help":
                startActivity(new Intent(getActivity(), HelpActivity.class));
                break;
            case "credits":
                startActivity(new Intent(getActivity(), CreditsActivity.class));
                break;
            case "gdpr":
                // Requires the hosting activity to be an AdActivity; otherwise the cast throws a
                // ClassCastException.
                AdConsent.show((AdActivity) getActivity());
                break;
        }

        // Rebinding after every tap refreshes the tapped entry's summary or check. For the four
        // dialog entries this runs before the user chooses, so their new value reaches the screen
        // through onMessage.
        bindPreferenceByKey(key);
        // Always true, so every click counts as handled, including unknown keys and headers.
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Visibility is decided only here, so a later change in premium state or consent shows up
        // only when the view is created again.
        super.onViewCreated(view, savedInstanceState);
        // The layout choice is offered only on compact screens.
        findPreference("calculator_layout")
                .setVisible(DeviceUtils.Screen.isCompact());
        // The pro category and its purchase and promo entries share one condition: they are shown
        // only to non-premium users.
        findPreference("pro").setVisible(!AppState.current.isPremium());
        // Clear history is hidden in every case.
        findPreference("clear_history").setVisible(false);
        findPreference("get_pro").setVisible(!AppState.current.isPremium());
        findPreference("promo").setVisible(!AppState.current.isPremium());
        // The consent entry needs both a non-premium user and AdConsent reporting that consent is
        // required.
        findPreference("gdpr")
                .setVisible(!AppState.current.isPremium() && AdConsent.isRequired());
    }
}
