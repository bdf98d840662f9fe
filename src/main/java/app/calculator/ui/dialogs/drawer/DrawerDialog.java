/*
 * Shows the app drawer as a dialog: a header bound to the signed-in user, settings, rate-app and
 * pro-version items, and a privacy-policy link. onViewCreated attaches observers to the view's
 * lifecycle and sends the three items' clicks to onClick. onClick opens the matching screen and
 * then dismisses the drawer. Views are looked up through a per-dialog id cache that fills on
 * demand and empties when the view is destroyed.
 */
package app.calculator.ui.dialogs.drawer;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import all.in.one.calculator.R;
import app.calculator.ui.dialogs.base.BaseDialog;
import app.calculator.ui.dialogs.pro.ProDialog;
import app.calculator.ui.dialogs.settings.SettingsDialog;
import app.calculator.ui.views.drawer.DrawerHeader;
import app.calculator.ui.views.drawer.DrawerItem;

import core.app.ViewIds;
import core.app.data.auth.AuthManager;
import core.app.data.billing.pro.ProStatusProvider;
import core.app.data.settings.prefs.AppPreferences;
import core.app.data.settings.prefs.PlanNameProvider;
import core.app.utils.IntentHelper;
import core.app.utils.StoreLauncher;

import java.util.HashMap;

import kotlin.Unit;

public final class DrawerDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Maps a boxed view id to its found view. findCachedView creates it lazily.
     */
    private HashMap _$_findViewCache;

    @Override
    public void clearViewCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns the cached view for id i, or else searches the current root view and caches the
     * result. With no root yet it returns null and caches nothing, so a later call after the view
     * exists still finds the view. A missing id is stored as null and is therefore searched again
     * on each call.
     */
    public View findCachedView(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(i);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(i);
            this._$_findViewCache.put(i, view);
        }
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.dialog_drawer, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super, so a later view hierarchy never receives views from the destroyed one.
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        DrawerHeader drawerHeader = (DrawerHeader) findCachedView(ViewIds.header);
        // Observed with the view lifecycle owner, not the fragment, so the observers are tied to
        // this view instance and a recreated view registers its own.
        AuthManager.INSTANCE.getUser().observe(getViewLifecycleOwner(), new AuthObserver<>(drawerHeader, this));
        ((DrawerItem) findCachedView(ViewIds.settings)).setOnClickListener(this);
        ((DrawerItem) findCachedView(ViewIds.rateApp)).setOnClickListener(this);
        // This one item gets its visibility from the pro state and its caption from the plan name,
        // and its clicks go to onClick.
        DrawerItem drawerItem = (DrawerItem) findCachedView(ViewIds.proVersion);
        ProStatusProvider.getProState().observe(getViewLifecycleOwner(), new ProStateObserver<>(drawerItem));
        PlanNameProvider.INSTANCE.getPlanName().observe(getViewLifecycleOwner(), new CaptionObserver<>(drawerItem));
        drawerItem.setOnClickListener(this);
        TextView textView = (TextView) findCachedView(ViewIds.privacyPolicy);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append((CharSequence) getString(R.string.auth_privacy_policy));
        // The underline and click spans both run from 0 to the text length, so a tap anywhere on
        // the text opens the page.
        spannableStringBuilder.setSpan(new UnderlineSpan(), 0, spannableStringBuilder.length(), 33);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                IntentHelper intentHelper = IntentHelper.INSTANCE;
                FragmentActivity activity = DrawerDialog.this.getActivity();
                intentHelper.openUrl(activity, "http://=");
            }
        }, 0, spannableStringBuilder.length(), 33);
        Unit unit = Unit.INSTANCE;
        textView.setText((CharSequence) spannableStringBuilder);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View view) {
        DialogFragment dialogFragment;
        // The pro item opens ProDialog, settings opens SettingsDialog and rate-app opens the store
        // page. Any other id does nothing but still dismisses.
        int id = view.getId();
        if (id == R.id.proVersion) {
            dialogFragment = new ProDialog();
            FragmentActivity activity = requireActivity();
            dialogFragment.show(activity.getSupportFragmentManager(), null);
        } else if (id != R.id.rateApp) {
            if (id == R.id.settings) {
                dialogFragment = new SettingsDialog();
                FragmentActivity activity = requireActivity();
                dialogFragment.show(activity.getSupportFragmentManager(), null);
            }
        } else {
            StoreLauncher storeLauncher = StoreLauncher.INSTANCE;
            FragmentActivity activity = requireActivity();
            storeLauncher.openStorePage(activity);
            // Rating from the drawer also turns off the feedback prompt, so
            // FeedbackDialog.Launcher stops showing it.
            AppPreferences.INSTANCE.setFeedbackPromptEnabled(false);
        }
        // Runs after every branch, so the drawer closes after any click.
        dismiss();
    }
}
