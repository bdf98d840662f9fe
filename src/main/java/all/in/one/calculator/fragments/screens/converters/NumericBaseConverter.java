/*
 * Shows one integer in bases 2 through 16 at once: typing in any base field parses its text in
 * that base and rewrites the other fields. The field array is ordered by base, so a field's
 * position plus 2 is its radix, and both onInputChanged and showValueInBases count the base up
 * from 2 to match. The array is filled in onViewCreated, so getInputTexts returns null before
 * then.
 */
package all.in.one.calculator.fragments.screens.converters;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.base.ScreenFragment;
import libs.common.logging.ExceptionLogger;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class NumericBaseConverter extends ScreenFragment {
	private EditText[] baseFields;

	@Override
	protected EditText[] getReadOnlyTexts() {
		return NO_TEXTS;
	}

	@Override
	protected EditText[] getInputTexts() {
		return this.baseFields;
	}

	@Override
	protected boolean opensCalculatorFor(int viewId) {
		return false;
	}

	@Override
	protected void onInputChanged(EditText editText) {
		// Only the focused field is treated as user input. If setText on the other fields reports
		// back here, this check keeps them from being parsed again.
		if (editText.isFocused()) {
			int base = 2;

			for (EditText field : this.baseFields) {
				if (field == editText) {
					try {
						final String stringValue = editText.getText().toString();
						// For example, "ff" in the base-16 field (15th in the array) parses to 255
						// and shows as "11111111" in base 2 and "377" in base 8. Empty text, or
						// text beyond Long.MAX_VALUE, throws.
						final long longValue = Long.parseLong(stringValue, base);

						showValueInBases(longValue);
					} catch (Exception e) {
						ExceptionLogger.getInstance().log("NumericBaseConverter", e);
						// -1 acts as a marker that clears every other field.
						showValueInBases(-1);
					}

					return;
				}

				base++;
			}
		}
	}

	private void showValueInBases(long value) {
		int base = 2;

		for (EditText field : this.baseFields) {
			if (!field.isFocused()) {
				// A negative value, whether the marker or a parsed negative number, leaves the
				// field empty, and Long.toString writes letters in lower case. The focused field
				// is skipped, so the user's text stays as typed.
				field.setText(value >= 0 ? Long.toString(value, base) : "");
			}

			base++;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_screen_converters_numeric_base, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		final EditText base2 = (EditText) view.findViewById(R.id.base2);
		final EditText base3 = (EditText) view.findViewById(R.id.base3);
		final EditText base4 = (EditText) view.findViewById(R.id.base4);
		final EditText base5 = (EditText) view.findViewById(R.id.base5);
		final EditText base6 = (EditText) view.findViewById(R.id.base6);
		final EditText base7 = (EditText) view.findViewById(R.id.base7);
		final EditText base8 = (EditText) view.findViewById(R.id.base8);
		final EditText base9 = (EditText) view.findViewById(R.id.base9);
		final EditText base10 = (EditText) view.findViewById(R.id.base10);
		final EditText base11 = (EditText) view.findViewById(R.id.base11);
		final EditText base12 = (EditText) view.findViewById(R.id.base12);
		final EditText base13 = (EditText) view.findViewById(R.id.base13);
		final EditText base14 = (EditText) view.findViewById(R.id.base14);
		final EditText base15 = (EditText) view.findViewById(R.id.base15);
		final EditText base16 = (EditText) view.findViewById(R.id.base16);

		// allow only the digits valid in each base
		setInputFilter(base2, "01");
		setInputFilter(base3, "012");
		setInputFilter(base4, "0123");
		setInputFilter(base5, "01234");
		setInputFilter(base6, "012345");
		setInputFilter(base7, "0123456");
		setInputFilter(base8, "01234567");
		setInputFilter(base9, "012345678");
		setInputFilter(base10, "0123456789");
		setInputFilter(base11, "0123456789aA");
		setInputFilter(base12, "0123456789aAbB");
		setInputFilter(base13, "0123456789aAbBcC");
		setInputFilter(base14, "0123456789aAbBcCdD");
		setInputFilter(base15, "0123456789aAbBcCdDeE");
		setInputFilter(base16, "0123456789aAbBcCdDeEfF");

		// The order must run from base 2 to base 16 to match the radix counting above.
		this.baseFields = new EditText[] {
				base2,
				base3,
				base4,
				base5,
				base6,
				base7,
				base8,
				base9,
				base10,
				base11,
				base12,
				base13,
				base14,
				base15,
				base16 };
	}
}
