package libs.calculator.floating;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

/** Opened by the floating calculator's shortcut: shows the floating calculator and goes. */
public class FloatingCalculatorOpenShortCutActivity extends Activity {

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The overlay permission may have been taken back since the shortcut was made
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this) == false) {
			startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
		} else {
			startService(new Intent(this, FloatingCalculator.class));
		}
		finish();
	}
}
