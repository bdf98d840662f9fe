/*
 * Converts between Arabic and Roman numerals in two linked edit fields, using a RomanNumeralCodec
 * built once in onCreate. The fields are looked up in onViewCreated, so they are null until then.
 * After that, each edit to the focused field is converted and written into the other field. A
 * codec failure is reported and leaves the target field blank.
 */
package all.in.one.calculator.fragments.screens.converters;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.base.ScreenFragment;
import all.in.one.calculator.util.RomanNumeralCodec;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.Locale;

import libs.common.logging.ErrorReporter;

public class RomanNumeralsConverter extends ScreenFragment {

  private RomanNumeralCodec converter;
  private EditText arabicEdit;
  private EditText romanEdit;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    converter = new RomanNumeralCodec(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View layout = inflater.inflate(R.layout.fragment_screen_converters_roman_numerals, container, false);

    return layout;
  }

  @Override
  protected void onInputChanged(EditText editText) {
    // Only the focused field starts a conversion, so the text that convertArabic or convertRoman
    // writes into the other, unfocused field does not convert back in a loop.
    if (!editText.isFocused()) {
      return;
    }

    switch (editText.getId()) {
      case R.id.romanInput:
        // Upper-casing passes the lowercase letters that the input filter admits on to the codec,
        // e.g. "xiv" becomes "XIV".
        final String roman = romanEdit.getText().toString().toUpperCase(Locale.getDefault());
        convertRoman(roman);
        break;

      case R.id.arabicInput:
        // The cast drops any fraction, so 12.7 becomes 12.
        convertArabic((int)parseInput(editText));
        break;
    }
  }

  @Override
  protected boolean opensCalculatorFor(int id) {
    return id == R.id.arabicInput;
  }

  @Override
  protected EditText[] getInputTexts() {
    return new EditText[]{arabicEdit, romanEdit};
  }

  @Override
  protected EditText[] getReadOnlyTexts() {
    return NO_TEXTS;
  }

  private void convertArabic(int arabic) {
    String result = "";
    try {
      // Values of 10000 or more show "-" without calling the codec.
      if (arabic < 10000) {
        result = converter.toRoman(arabic);
      } else {
        result = "-";
      }

    } catch (Exception e) {
      ErrorReporter.getInstance().report(e);
    }

    romanEdit.setText(result );
  }

  private void convertRoman(String roman) {
    String result = "";
    try {
      result = formatNumber((double)converter.toArabic(roman));
      // An empty Roman field, or a number that formats to an empty string, blanks the Arabic
      // field.
      if (TextUtils.isEmpty(roman) || TextUtils.isEmpty(result)) {
        result = "";
      }
    } catch (Exception e) {
      ErrorReporter.getInstance().report(e);
    }

    arabicEdit.setText(result);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    arabicEdit = (EditText)view.findViewById(R.id.arabicInput);
    romanEdit = (EditText)view.findViewById(R.id.romanInput);

    // Limits the Roman field to numeral letters in either case plus a hyphen.
    setInputFilter(romanEdit, "ivxlcdmIVXLCDM-");
  }
}
