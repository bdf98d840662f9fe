/*
 * Adds a home-screen shortcut that opens ScreenActivity on one calculator screen. show is the
 * entry point and does nothing but log when the launcher cannot accept pin requests. Below Oreo it
 * first shows a yes/no dialog whose arguments hold the section, category and screen ids; Oreo and
 * higher request the pin at once. When the user confirms, the dialog looks the section and screen
 * up again from those ids and passes them to pinShortcut, which builds the launch intent and a
 * bitmap icon and shows a toast only on this dialog path.
 */
package all.in.one.calculator.fragments.dialogs;

import all.in.one.calculator.R;
import all.in.one.calculator.activities.ScreenActivity;
import all.in.one.calculator.core.catalog.Catalog;
import all.in.one.calculator.core.catalog.model.Screen;
import all.in.one.calculator.core.catalog.screens.base.IconScreen;
import all.in.one.calculator.core.sections.Sections;
import all.in.one.calculator.core.sections.model.Section;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import libs.common.debug.DebugLog;
import libs.common.utils.ContextUtils;
import libs.common.utils.Platform;
import libs.common.utils.ViewUtils;

public class ShortcutDialog extends DialogFragment {

	/**
	 * Icon edge length in pixels, computed once when the class loads and used for both bitmap
	 * dimensions.
	 */
	private static final int iconSize = ViewUtils.Metrics.dpToPx(48);

	/**
	 * Renders the drawable resource into a new square bitmap, stretching the drawable to fill the
	 * whole iconSize by iconSize canvas.
	 */
	private static Bitmap createIcon(int resId) {
		Drawable iconDrawable = ContextUtils.Res.getDrawable(resId);

		if (!Platform.Version.isLollipopOrHigher()) {
			// Below Lollipop the drawable is wrapped for compat handling and mutated, so it gets
			// its own state instead of sharing one with other users of the same resource.
			iconDrawable = DrawableCompat.wrap(iconDrawable).mutate();
		}

		Bitmap bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		iconDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		iconDrawable.draw(canvas);

		return bitmap;
	}

	/**
	 * Only ids go into the arguments, and the objects are looked up again from them when the user
	 * confirms.
	 */
	public static void show(AppCompatActivity activity, Section section, Screen screen) {
		if (isSupported()) {
			if (!Platform.Version.isOreoOrHigher()) {
				Bundle args = new Bundle();
				args.putInt("section_id", section.getId());
				args.putInt("category_id", screen.getCategory().getId());
				args.putInt("screen_id", screen.getId());

				ShortcutDialog dialog = new ShortcutDialog();
				dialog.setArguments(args);
				dialog.show(activity.getSupportFragmentManager(), null);
			} else {
				// No toast is requested here, unlike on the dialog's confirm path.
				pinShortcut(section, screen, false);
			}
		} else {
			DebugLog.error("Can't show shortcut dialog");
		}
	}

	public static boolean isSupported() {
		return ShortcutManagerCompat.isRequestPinShortcutSupported(getContext());
	}

	private static Context getContext() {
		return ContextUtils.getContext();
	}

	private static void pinShortcut(Section section, Screen screen, boolean showToast) {
		if (section != null && screen != null) {
			// NEW_TASK together with CLEAR_TASK starts ScreenActivity in a fresh task, and
			// from_shortcut marks the launch for it; the action is set because shortcut intents
			// must carry one.
			Intent intent = new Intent(getContext(), ScreenActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
					.putExtra("section_id", section.getId())
					.putExtra("category_id", screen.getCategory().getId())
					.putExtra("screen_id", screen.getId())
					.putExtra("from_shortcut", true)
					.setAction(Intent.ACTION_MAIN);
			// The shortcut id is the screen id as text, so requests for the same screen share one
			// id. The screen must be an IconScreen, since the cast supplies its icon resource.
			ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(getContext(), String.valueOf(screen.getId()))
					.setIcon(IconCompat.createWithBitmap(createIcon(((IconScreen) screen).getIconRes())))
					.setShortLabel(screen.getName())
					.setLongLabel(screen.getName())
					.setIntent(intent)
					.build();
			ShortcutManagerCompat.requestPinShortcut(getContext(), shortcut, null);

			if (showToast) ContextUtils.Toasts.show(R.string.toast_shortcut);
		} else {
			DebugLog.error("Invalid shortcut arguments");
		}
	}

	/**
	 * With no arguments the empty Bundle yields 0 for every getInt, and whatever the lookups
	 * return for 0 goes to pinShortcut, which logs and returns if either value is null.
	 */
	private Bundle getArgumentsOrEmpty() {
		return getArguments() != null ? getArguments() : Bundle.EMPTY;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setMessage(R.string.alert_shortcut)
				.setNegativeButton(R.string.common_no, null)
				.setPositiveButton(R.string.menu_add, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Section section = Sections.getSection(getArgumentsOrEmpty().getInt("section_id"));
						Screen screen = Catalog.getScreen(getArgumentsOrEmpty().getInt("category_id"),
								getArgumentsOrEmpty().getInt("screen_id"));

						pinShortcut(section, screen, true);
					}
				})
				.create();
	}
}
