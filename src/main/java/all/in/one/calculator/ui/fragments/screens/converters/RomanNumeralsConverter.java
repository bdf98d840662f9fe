/*
 * Converts between Arabic integers and Roman numerals on a two-field screen. Whichever field the
 * user edits is parsed, and the other field is rewritten through the RomanNumeralConverter built
 * in onCreate. The fields are looked up in onViewCreated, so onFieldChanged and the update helpers
 * need the view to exist first.
 */
package all.in.one.calculator.ui.fragments.screens.converters;

import all.in.one.calculator.R;
import all.in.one.calculator.logic.converters.RomanNumeralConverter;
import all.in.one.calculator.ui.fragments.screens.base.ScreenFragment;
import libs.common.logging.ErrorLogger;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.Locale;

public class RomanNumeralsConverter extends ScreenFragment {

	private EditText arabicField;
	private EditText romanField;
	private RomanNumeralConverter converter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		converter = new RomanNumeralConverter(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_screen_converters_roman_numerals, container, false);
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);

		arabicField = (EditText) v.findViewById(R.id.arabicInput);
		romanField = (EditText) v.findViewById(R.id.romanInput);

		// Limits the Roman field to numeral letters in either case plus a minus sign;
		// onFieldChanged upper-cases the text before converting it.
		applyFilter(romanField, "ivxlcdmIVXLCDM-");
	}

	@Override
	protected void onFieldChanged(EditText field) {
		// Only the focused field starts a conversion, so text that setText writes into the other
		// field does not convert back.
		if (field.isFocused()) {
			switch (field.getId()) {
				case R.id.arabicInput:
					// The parsed value is cast to int, which drops any fraction: 14.9 becomes 14.
					updateRoman((int) parseField(field));
					break;
				case R.id.romanInput:
					updateArabic(romanField.getText().toString().toUpperCase(Locale.getDefault()));
					break;
			}
		}
	}

	@Override
	protected boolean opensCalculatorFor(int fieldId) {
		return fieldId == R.id.arabicInput;
	}

	@Override
	protected EditText[] getInputFields() {
		return emptyFields;
	}

	@Override
	protected EditText[] getValueFields() {
		return new EditText[]{arabicField, romanField};
	}

	private void updateArabic(String input) {
		String result = "";
		try {
			result = formatNumber(converter.toArabic(input));
			// An empty input or an empty formatted result clears the Arabic field; if toArabic
			// throws, the error is logged and the field is cleared too.
			if (TextUtils.isEmpty(input) || TextUtils.isEmpty(result)) {
				result = "";
			}
		} catch (Exception e) {
			ErrorLogger.getInstance().log(e);
		}
		arabicField.setText(result);
	}

	private void updateRoman(int input) {
		String result = "";
		try {
			// Numbers of 10000 and above are not converted and show a single minus sign, so 12000
			// gives "-".
			if (input < 10000) {
				result = converter.toRoman(input);
			} else {
				result = "-";
			}
		} catch (Exception e) {
			ErrorLogger.getInstance().log(e);
		}
		romanField.setText(result);
	}

}
