/*
 * Shows the pro version offer. onCreateView inflates the layout, and onViewCreated fills the icon,
 * the description text and the purchase item from string and drawable resources. Views are fetched
 * through findViewCached, which keeps each lookup in a map that onDestroyView empties, so a newly
 * created view is never served entries from the old one. The purchase item's caption follows the
 * observed plan name for as long as the view lives, and clicking the item starts the purchase and
 * closes the dialog.
 */
package app.calculator.ui.dialogs.pro;

import all.in.one.calculator.R;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import app.calculator.ui.dialogs.base.BaseDialog;
import app.calculator.ui.views.Icon;
import app.calculator.ui.views.pro.ProItem;

import core.app.ViewIds;
import core.app.data.purchase.ProPurchaseHelper;
import core.app.data.repository.live.plan.PlanNameProvider;
import core.app.utils.ResourceHelper;

import java.util.HashMap;

// Dialog offering the pro version purchase.
public final class ProDialog extends BaseDialog {

    // Views looked up by id, cached until the view is destroyed
    private HashMap viewCache;

    // Join strings represented by string resources separated by a new line character
    private String joinStrings(@StringRes int... resIds) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int resId : resIds) {
            // The separator is added only before the second and later entries, so two ids give
            // "first\nsecond" with no trailing newline, and no ids give an empty string.
            if (stringBuilder.length() != 0) stringBuilder.append("\n");
            stringBuilder.append(getString(resId));
        }
        return stringBuilder.toString();
    }

    @Override
    public void clearViewCache() {
        // The field is read into a local once, then checked for null, because the map only exists
        // after the first lookup.
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * The map is created on first use. On a miss the root view is searched and the result is
     * stored, even when it is null; a stored null reads back as a miss, so the search is repeated
     * next time. The method returns null while the fragment has no view.
     */
    public View findViewCached(int viewId) {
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

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_pro, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is emptied after the hierarchy is torn down so that views of the destroyed
        // layout are not kept or handed out later.
        clearViewCache();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pro icon
        Icon iconView = (Icon) findViewCached(ViewIds.pro_icon);
        Drawable drawable = ResourceHelper.Companion.getDrawable(R.drawable.ic_menu_pro);
        // mutate gives this icon its own drawable state, so any later change to it does not leak
        // into other users of the same resource.
        iconView.setIcon(drawable.mutate());
        // Pro description
        TextView descriptionView = (TextView) findViewCached(ViewIds.pro_description);
        descriptionView.setText(joinStrings(
                R.string.pro_version_desc_1));
        // Pro purchase item
        ProItem item = (ProItem) findViewCached(ViewIds.pro_item);
        // The two lines are joined into "desc1\ndesc2" and shown as one description.
        item.setDescription(joinStrings(
                R.string.pro_purchase_desc_1,
                R.string.pro_purchase_desc_2));
        // Bound to the view lifecycle owner, so observation ends when the view is destroyed, and
        // each new view registers exactly one new observer.
        PlanNameProvider.getInstance().observe(
                getViewLifecycleOwner(),
                new CaptionObserver<String>(item));
        item.setOnClickListener(v -> {
            ProPurchaseHelper helper = ProPurchaseHelper.INSTANCE;
            // requireActivity throws IllegalStateException if the fragment is not attached to an
            // activity at click time.
            FragmentActivity activity = requireActivity();
            helper.launchPurchase(activity);
            // The dialog is dismissed right after the purchase starts, whatever its outcome.
            dismiss();
        });
    }

}
