/*
 * Builds the settings screen. After inflation, onViewCreated links most items to a live
 * SettingsStore value through an observer bound to the view lifecycle, so captions and click
 * handlers follow the stored values as they change. The theme item is filled once from
 * ThemeManager and opens ThemeDialog instead. Views are found through findCachedView, whose map
 * onDestroyView empties, and applyToolbarElevation raises or flattens the same cached toolbar.
 */
package app.calculator.ui.dialogs.settings;

import all.in.one.calculator.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.calculator.ui.dialogs.base.BaseDialog;
import app.calculator.ui.dialogs.theme.ThemeDialog;
import app.calculator.ui.views.settings.SettingsItem;

import core.app.ViewIds;
import core.app.data.repository.live.settings.SettingsStore;
import core.app.data.theme.ThemeManager;
import core.app.utils.ResourceHelper;
import lib.common.device.DeviceUtils;

import java.util.HashMap;

// Dialog used for configuration of the app.
public final class SettingsDialog extends BaseDialog {

    // Views looked up by id, cached until the view is destroyed
    private HashMap viewCache;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_settings, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar actionBarView = (Toolbar) findCachedView(ViewIds.toolbar);
        // The toolbar's navigation button closes the dialog.
        actionBarView.setNavigationOnClickListener(v -> dismiss());
        // Measuring units
        SettingsItem item1 = (SettingsItem) findCachedView(ViewIds.measuring_units);
        // Each observer is tied to getViewLifecycleOwner, so it is removed when the view is
        // destroyed. Every run of onViewCreated therefore registers one fresh observer per item,
        // without piling up old ones.
        SettingsStore.INSTANCE.
                getMeasuringUnits().
                observe(getViewLifecycleOwner(),
                        new MeasuringUnitsObserver<>(item1, this));
        // Number settings
        SettingsItem item2 = (SettingsItem) findCachedView(ViewIds.number_setting);
        SettingsStore.INSTANCE.
                getNumberSetting().
                observe(getViewLifecycleOwner(),
                        new NumberSettingObserver<>(item2));
        // Number format
        SettingsItem item3 = (SettingsItem) findCachedView(ViewIds.number_format);
        SettingsStore.INSTANCE.
                getNumberFormat().
                observe(getViewLifecycleOwner(),
                        new NumberFormatObserver<>(item3));
        // Theme
        SettingsItem item4 = (SettingsItem) findCachedView(ViewIds.theme);
        ThemeManager themeManager = ThemeManager.Companion.getInstance();
        // The theme caption is read once when the view is created and is not observed. getThemeId
        // is used directly as a string resource id.
        item4.setCaption(getString(themeManager.getThemeId()));
        item4.setOnClickListener(v -> {
            DialogFragment dialog = new ThemeDialog();
            FragmentActivity activity = requireActivity();
            // The new dialog is shown through the activity's fragment manager, not this fragment's
            // own, so it stays open after the dismiss that follows.
            dialog.show(activity.getSupportFragmentManager(), null);
            dismiss();
        });
        // Calculator layout
        SettingsItem item5 = (SettingsItem) findCachedView(ViewIds.calculator_layout);
        // On devices that are not tablets the item is removed from layout with GONE, but its
        // observer below is still registered.
        item5.setVisibility(DeviceUtils.isTablet(requireActivity()) ? View.VISIBLE : View.GONE);
        SettingsStore.INSTANCE.
                getCalculatorLayout().
                observe(getViewLifecycleOwner(),
                        new CalculatorLayoutObserver<>(item5, this));
        // First toggle item
        SettingsItem item6 = (SettingsItem) findCachedView(ViewIds.firstToggle);
        SettingsStore.INSTANCE.
                getFirstToggle().
                observe(getViewLifecycleOwner(),
                        new FirstToggleObserver<>(item6, this));
        // Second toggle item
        SettingsItem item7 = (SettingsItem) findCachedView(ViewIds.secondToggle);
        SettingsStore.INSTANCE.
                getSecondToggle().
                observe(getViewLifecycleOwner(),
                        new SecondToggleObserver<>(item7, this));
        // Third toggle item
        SettingsItem item8 = (SettingsItem) findCachedView(ViewIds.thirdToggle);
        SettingsStore.INSTANCE.
                getThirdToggle().
                observe(getViewLifecycleOwner(),
                        new ThirdToggleObserver<>(item8, this));
    }

    ///////////////////////
    // TOOLBAR ELEVATION //
    ///////////////////////

    @Override
    public void applyToolbarElevation(int dy) {
        super.applyToolbarElevation(dy);
        // The toolbar is read from the same view cache as in onViewCreated, after the base
        // handling of dy has run.
        Toolbar toolbar = (Toolbar) findCachedView(ViewIds.toolbar);
        // Apply toolbar elevation
        toolbar.setElevation(isToolbarElevated() ?
                ResourceHelper.Companion.getDimension(R.dimen.toolbar_elevation) : 0);
    }

    ////////////////
    // VIEW CACHE //
    ////////////////

    @Override
    public void clearViewCache() {
        // The map is null until the first lookup, so there may be nothing to clear.
        if (viewCache != null)
            viewCache.clear();
    }

    /**
     * Works the same way as the cached lookup in ProDialog: the map is created lazily, a miss
     * searches the root view and stores the result, and the method returns null while there is no
     * view.
     */
    public View findCachedView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(viewId);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

}
