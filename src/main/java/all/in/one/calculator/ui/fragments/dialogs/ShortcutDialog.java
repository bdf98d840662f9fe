/*
 * Pins a home-screen shortcut that reopens a given calculator screen in ScreenActivity. show is
 * the entry point, and it does nothing but report unless the launcher accepts pin requests. Where
 * DeviceUtils says direct pinning is supported it calls requestPin at once. Otherwise it first
 * shows this confirmation dialog, passing the section, category and screen ids in its arguments.
 * On confirmation the ids are resolved back through the registries and handed to the same
 * requestPin, which builds the launch intent and icon; only this dialog path shows a toast.
 */
package all.in.one.calculator.ui.fragments.dialogs;

import all.in.one.calculator.R;
import all.in.one.calculator.core.categories.CategoryRegistry;
import all.in.one.calculator.core.categories.model.ScreenItem;
import all.in.one.calculator.core.categories.screens.custom.CustomScreenItem;
import all.in.one.calculator.core.sections.SectionRegistry;
import all.in.one.calculator.core.sections.model.SectionItem;
import all.in.one.calculator.ui.activities.ScreenActivity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import libs.common.debug.Checks;
import libs.common.utils.ResourceUtils;
import libs.common.utils.DeviceUtils;

public class ShortcutDialog extends DialogFragment {
    /**
     * Shortcut icon edge in pixels, converted from 48dp once when the class loads and reused for
     * every bitmap.
     */
    private static final int iconSize = DeviceUtils.Screen.dpToPx(48);

    /**
     * Renders a drawable resource into a square ARGB bitmap of iconSize pixels, stretching it to
     * fill the whole canvas.
     */
    private static Bitmap createIcon(int drawableRes) {
        Drawable d = ResourceUtils.Res.getDrawable(drawableRes);
        // On devices without tinting support the drawable is wrapped and mutated, so it no longer
        // shares its state with other users of the same resource.
        if (!DeviceUtils.Versions.supportsTinting()) {
            d = DrawableCompat.wrap(d).mutate();
        }

        // The bitmap is created at a fixed size so the launcher gets the same pixel dimensions
        // whatever the drawable's intrinsic size.
        Bitmap bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        d.draw(canvas);
        return bitmap;
    }

    /**
     * The three ids are copied into the dialog's arguments instead of passing the objects, so the
     * dialog can look them up again if it is recreated.
     */
    public static void show(AppCompatActivity activity, SectionItem section, ScreenItem screen) {
        if (isSupported()) {
            if (!DeviceUtils.Versions.supportsDirectPin()) {
                Bundle args = new Bundle();
                args.putInt("section_id", section.getId());
                args.putInt("category_id", screen.getCategory().getId());
                args.putInt("screen_id", screen.getId());

                ShortcutDialog dialog = new ShortcutDialog();
                dialog.setArguments(args);
                dialog.show(activity.getSupportFragmentManager(), null);
            } else {
                // No toast on this path, unlike confirmation through the dialog.
                requestPin(section, screen, false);
            }
        } else {
            Checks.report("Can't show shortcut dialog");
        }
    }

    /**
     * Asks ShortcutManagerCompat, using the application context, whether the current launcher
     * accepts pin requests.
     */
    public static boolean isSupported() {
        return ShortcutManagerCompat.isRequestPinShortcutSupported(getAppContext());
    }

    private static Context getAppContext() {
        return ResourceUtils.App.getContext();
    }

    /**
     * A null section or screen only reports and pins nothing; this is where failed registry
     * lookups from the dialog end up.
     */
    private static void requestPin(SectionItem section, ScreenItem screen, boolean toast) {
        if (section != null && screen != null) {
            // NEW_TASK with CLEAR_TASK makes the shortcut start ScreenActivity in a fresh task,
            // with extras that mirror the ids used elsewhere plus a from_shortcut marker.
            Intent shortcutIntent = new Intent(getAppContext(), ScreenActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .putExtra("section_id", section.getId())
                    .putExtra("category_id", screen.getCategory().getId())
                    .putExtra("screen_id", screen.getId())
                    .putExtra("from_shortcut", true)
                    .setAction(Intent.ACTION_MAIN);

            // The shortcut id is the screen id as a string, so pinning the same screen again
            // reuses that id; the icon comes from the screen's icon resource.
            ShortcutInfoCompat pinShortcutInfo =
                    new ShortcutInfoCompat.Builder(getAppContext(), String.valueOf(screen.getId()))
                            .setIcon(IconCompat.createWithBitmap(createIcon(((CustomScreenItem) screen).getIconRes())))
                            .setShortLabel(screen.getName())
                            .setLongLabel(screen.getName())
                            .setIntent(shortcutIntent)
                            .build();

            // The null argument means no callback is registered for the pin result.
            ShortcutManagerCompat.requestPinShortcut(getAppContext(), pinShortcutInfo, null);

            if (toast) {
                ResourceUtils.Toasts.show(R.string.toast_shortcut);
            }
        } else {
            Checks.report("Invalid shortcut arguments");
        }
    }

    /**
     * Bundle.EMPTY lets the getInt calls below return 0 for every key when the dialog has no
     * arguments.
     */
    private Bundle getArgumentsOrEmpty() {
        return getArguments() != null ? getArguments() : Bundle.EMPTY;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The negative button just closes the dialog; only the positive button triggers pinning.
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.alert_shortcut)
                .setNegativeButton(R.string.common_no, null)
                .setPositiveButton(R.string.menu_add, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Missing argument keys read as 0, so the lookups then receive id 0.
                        SectionItem section = SectionRegistry.getSection(getArgumentsOrEmpty().getInt("section_id"));
                        ScreenItem screen = CategoryRegistry.getScreen(
                                getArgumentsOrEmpty().getInt("category_id"),
                                getArgumentsOrEmpty().getInt("screen_id"));

                        // The toast flag is true here because the user has just confirmed through
                        // the dialog.
                        requestPin(section, screen, true);
                    }
                })
                .create();
    }
}
