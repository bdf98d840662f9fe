/*
 * Converts fuel economy between liters per 100 km, kilometers per liter, and US and imperial miles
 * per gallon, each shown as an editable field. When the focused field changes, its value is turned
 * into kilometers per liter, and every other field is computed from that common value. Input that
 * fails to parse clears the other fields. The layout follows the measuring-units setting, and the
 * fields are bound in onViewCreated, so getInputTexts needs the view to exist first.
 */
package all.in.one.calculator.fragments.screens.converters;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.base.ScreenFragment;
import all.in.one.calculator.settings.AppSettings;
import libs.common.debug.ErrorReporter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class FuelConverter extends ScreenFragment {

	private EditText litersPer100Km;
	private EditText kilometersPerLiter;
	private EditText milesPerGallonUs;
	private EditText milesPerGallonImp;

	@Override
	protected EditText[] getReadOnlyTexts() {
		return NO_TEXTS;
	}

	@Override
	protected EditText[] getInputTexts() {
		return new EditText[] {
				litersPer100Km,
				kilometersPerLiter,
				milesPerGallonUs,
				milesPerGallonImp
		};
	}

	@Override
	protected void onInputChanged(EditText editText) {
		// Only the field the user is editing drives a conversion; the unfocused fields are
		// written, not read.
		if (editText.hasFocus()) {
			try {
				double value = parseInput(editText);

				// Normalizes to km/l: for example, 5 in l/100km gives 100 / 5 = 20 km/l, and the
				// km/l field needs no case.
				switch (editText.getId()) {
					case R.id.l100km:
						value = 100 / value;
						break;
					case R.id.mpgus:
						value = value / 2.35215d;
						break;
					case R.id.mpgimp:
						value = value / 2.82481d;
						break;
				}

				updateOtherFields(value);
			} catch (Exception e) {
				clearUnfocusedFields();
			}
		}
	}

	private void clearUnfocusedFields() {
		for (EditText f : getInputTexts()) {
			if (!f.hasFocus()) {
				f.setText("");
			}
		}
	}

	private void updateOtherFields(double value) {
		for (EditText f : getInputTexts()) {
			if (!f.hasFocus()) {
				final double v;

				// Converts back from km/l: 20 km/l gives 100 / 20 = 5 l/100km and 20 * 2.35215 =
				// 47.04 US mpg.
				switch (f.getId()) {
					case R.id.l100km:
						v = 100 / value;
						break;
					case R.id.mpgus:
						v = value * 2.35215d;
						break;
					case R.id.mpgimp:
						v = value * 2.82481d;
						break;
					default:
						v = value;
				}

				f.setText(formatNumber(v));
			}
		}
	}

	protected int getLayoutId() {
		switch (AppSettings.BillingState.getMeasuringUnits()) {
			case METRIC:
				return R.layout.fragment_screen_converters_fuel_metric;
			case IMPERIAL:
				return R.layout.fragment_screen_converters_fuel_imperial;
			default:
				ErrorReporter.report("Invalid measuring units");
				// Zero is returned after the report, since no layout matches this setting.
				return 0;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(getLayoutId(), container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		litersPer100Km = (EditText) view.findViewById(R.id.l100km);
		kilometersPerLiter = (EditText) view.findViewById(R.id.kml);
		milesPerGallonUs = (EditText) view.findViewById(R.id.mpgus);
		milesPerGallonImp = (EditText) view.findViewById(R.id.mpgimp);
	}
}
