/*
 * Second step after a positive answer. It reuses the feedback layout and relabels its items to
 * offer rate, later or never. Rate opens the store page and turns the feedback prompt off. Never
 * only turns the prompt off. Later just closes the dialog and leaves the prompt enabled, so
 * FeedbackDialog.Launcher can show it again. Views come from a lazily filled id cache that is
 * cleared when the view is destroyed.
 */
package app.calculator.ui.dialogs.feedback;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import all.in.one.calculator.R;
import app.calculator.ui.dialogs.base.BaseDialog;
import app.calculator.ui.views.Icon;
import app.calculator.ui.views.drawer.DrawerItem;

import core.app.ViewIds;
import core.app.data.settings.prefs.AppPreferences;
import core.app.utils.ResourceHelper;
import core.app.utils.StoreLauncher;
import core.app.utils.ThemeHelper;

import java.util.HashMap;

public final class PositiveFeedbackDialog extends BaseDialog {
    private HashMap _$_findViewCache;

    @Override
    public void clearViewCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Same cache lookup: it returns null and caches nothing while there is no root view.
     */
    public View findCachedView(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(i);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                int i2 = 7 >> 0;
                return null;
            }
            view = rootView.findViewById(i);
            this._$_findViewCache.put(i, view);
        }
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Same layout as FeedbackDialog. onViewCreated rewrites its title, labels and icons.
        return layoutInflater.inflate(R.layout.dialog_feedback, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((Toolbar) findCachedView(ViewIds.toolbar)).setTitle(R.string.feedback_title_rate);
        // The positive item sets its drawable through DrawerItem.setIcon, while the other two
        // items have their inner Icon restyled directly further down.
        DrawerItem drawerItem = (DrawerItem) findCachedView(ViewIds.positive);
        ResourceHelper resourceHelper = ResourceHelper.INSTANCE;
        drawerItem.setTitle(resourceHelper.getString(R.string.feedback_action_rate));
        drawerItem.setIcon(resourceHelper.getDrawable(R.drawable.ic_menu_feedback_rate));
        drawerItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                StoreLauncher storeLauncher = StoreLauncher.INSTANCE;
                FragmentActivity activity = PositiveFeedbackDialog.this.requireActivity();
                storeLauncher.openStorePage(activity);
                // Turned off after the store page is requested, so the prompt does not come back.
                AppPreferences.INSTANCE.setFeedbackPromptEnabled(false);
                PositiveFeedbackDialog.this.dismiss();
            }
        });
        DrawerItem drawerItem2 = (DrawerItem) findCachedView(ViewIds.negative);
        drawerItem2.setTitle(resourceHelper.getString(R.string.feedback_action_later));
        // The icon view is reached through the item's own view cache so that its tint and
        // background can be set, not just its drawable.
        Icon icon = (Icon) drawerItem2.findCachedView(ViewIds.icon);
        icon.setIcon(resourceHelper.getDrawable(R.drawable.ic_menu_feedback_later));
        Context context = icon.getContext();
        icon.setIconColor(resourceHelper.getColor(context, R.color.icon_menu));
        ThemeHelper themeHelper = ThemeHelper.INSTANCE;
        Context context2 = icon.getContext();
        // The background resolves the theme's colorBackground attribute from the icon's context,
        // so it follows the current theme.
        icon.setIconBackground(themeHelper.resolveColor(context2, android.R.attr.colorBackground));
        drawerItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Only closes the dialog. The preference stays enabled, so the prompt can return
                // at a later eligible count.
                PositiveFeedbackDialog.this.dismiss();
            }
        });
        DrawerItem drawerItem3 = (DrawerItem) findCachedView(ViewIds.neutral);
        // 0 is View.VISIBLE. FeedbackDialog never touches this third item, and only this step
        // makes it visible.
        drawerItem3.setVisibility(0);
        drawerItem3.setTitle(resourceHelper.getString(R.string.feedback_action_never));
        Icon icon2 = (Icon) drawerItem3.findCachedView(ViewIds.icon);
        icon2.setIcon(resourceHelper.getDrawable(R.drawable.ic_menu_feedback_never));
        Context context3 = icon2.getContext();
        icon2.setIconColor(resourceHelper.getColor(context3, R.color.icon_menu));
        Context context4 = icon2.getContext();
        icon2.setIconBackground(themeHelper.resolveColor(context4, android.R.attr.colorBackground));
        drawerItem3.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Turns the prompt off without opening the store.
                AppPreferences.INSTANCE.setFeedbackPromptEnabled(false);
                PositiveFeedbackDialog.this.dismiss();
            }
        });
    }
}
