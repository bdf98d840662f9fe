/*
 * Presents a two-choice feedback prompt. The positive item opens PositiveFeedbackDialog and the
 * negative item opens NegativeFeedbackDialog, and each choice closes this dialog. The static
 * Launcher decides when the prompt appears, from a stored preference and a counter passed in by
 * the caller. Views are found through a lazily filled id cache that is cleared when the view is
 * destroyed.
 */
package app.calculator.ui.dialogs.feedback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import all.in.one.calculator.R;
import app.calculator.ui.dialogs.base.BaseDialog;
import app.calculator.ui.views.drawer.DrawerItem;

import core.app.ViewIds;
import core.app.data.settings.prefs.AppPreferences;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FeedbackDialog extends BaseDialog {
    /**
     * Single Launcher instance, reached as FeedbackDialog.Companion. The null marker only selects
     * the public constructor.
     */
    public static final Launcher Companion = new Launcher(null);
    private HashMap _$_findViewCache;

    public static final class Launcher {
        private Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Shows the prompt only while the preference is enabled and i is 5 or a multiple of 10.
         * For example, 5, 10 and 20 show it, while 7 and 15 do not, and 0 also passes because 0 %
         * 10 is 0. Each eligible call shows a new dialog.
         */
        public final void showIfEligible(AppCompatActivity activity, int i) {
            if (AppPreferences.INSTANCE.isFeedbackPromptEnabled() && (i == 5 || i % 10 == 0)) {
                FeedbackDialog feedbackDialog = new FeedbackDialog();
                feedbackDialog.show(activity.getSupportFragmentManager(), null);
            }
        }
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Same lookup as the drawer: lazy map, and null with nothing cached while there is no root
     * view.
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
        return layoutInflater.inflate(R.layout.dialog_feedback, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptied after super, so views from the destroyed hierarchy are never reused.
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((DrawerItem) findCachedView(ViewIds.positive)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The follow-up is shown on the activity's fragment manager before this dialog
                // dismisses itself, so closing this dialog does not take the follow-up with it.
                DialogFragment fragment = new PositiveFeedbackDialog();
                FragmentActivity activity = FeedbackDialog.this.requireActivity();
                fragment.show(activity.getSupportFragmentManager(), null);
                FeedbackDialog.this.dismiss();
            }
        });
        ((DrawerItem) findCachedView(ViewIds.negative)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DialogFragment fragment = new NegativeFeedbackDialog();
                FragmentActivity activity = FeedbackDialog.this.requireActivity();
                fragment.show(activity.getSupportFragmentManager(), null);
                FeedbackDialog.this.dismiss();
            }
        });
    }
}
