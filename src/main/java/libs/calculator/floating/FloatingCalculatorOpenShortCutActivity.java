package libs.calculator.floating;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Opened by the floating calculator's shortcut: shows the floating calculator and goes. */
public class FloatingCalculatorOpenShortCutActivity extends Activity {

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		startService(new Intent(this, FloatingCalculator.class));
		finish();
	}
}
