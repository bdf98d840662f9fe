/*
 * Answers a launcher's create-shortcut request with a result intent whose shortcut starts
 * FloatingCalculatorOpenShortCutActivity, using a label and icon from resources. On Android M and
 * later without overlay permission, onCreate first opens the system overlay settings under request
 * code 10001. onActivityResult then creates the shortcut if permission is now granted, or returns
 * RESULT_CANCELED. Both paths end in finish.
 */
package libs.calculator.floating;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import libs.calculator.R;

public class FloatingCalculatorCreateShortCutActivity extends Activity {

	private void createShortcut () {

		Intent.ShortcutIconResource shortcutIconResource = Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher_floating);

		Intent intent = new Intent();
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(this, FloatingCalculatorOpenShortCutActivity.class));
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.label_calculator));

		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, shortcutIconResource);

		setResult(RESULT_OK, intent);

		finish ();
	}

	private void cancelShortcut () {
		setResult(RESULT_CANCELED);

		finish ();
	}

	@Override
	public void finish() {
		super.finish();
		// Set after super.finish so the closing transition uses the blank animation for both enter
		// and exit.
		overridePendingTransition(R.anim.blank, R.anim.blank);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from the overlay permission screen
        if (requestCode == 10001) {

            // Below M the permission check is skipped, so the shortcut is created.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this) == false) {
                cancelShortcut();
            } else {
                createShortcut();
            }

        }
    }

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Any other launch action leaves the activity running without setting a result.
		if (Intent.ACTION_CREATE_SHORTCUT.equals(getIntent().getAction())) {
            // The floating calculator needs the overlay permission before the shortcut is created
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this) == false) {
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 10001);
            } else {
			createShortcut();
        }
		}
	}

}
