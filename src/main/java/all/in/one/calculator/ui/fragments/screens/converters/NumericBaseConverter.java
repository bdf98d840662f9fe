/*
 * Shows one whole number in every base from 2 to 16 at once, with one text field per base. The
 * field being typed in is parsed in its own base, and the result is written to every other field;
 * an entry that cannot be parsed is logged and clears the rest. The position of a field in
 * baseFields gives its base (position i holds base i + 2), so onViewCreated must build the array
 * in ascending order, and both loops count bases up from 2.
 */
package all.in.one.calculator.ui.fragments.screens.converters;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.fragments.screens.base.ScreenFragment;
import libs.common.logging.ErrorLogger;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class NumericBaseConverter extends ScreenFragment {

    /**
     * Holds the fields for bases 2 to 16 in that order; it is null until onViewCreated runs.
     */
    private EditText[] baseFields;

    private void updateFields(long value) {
        int base = 2;
        for (EditText field : baseFields) {
            // The focused field keeps the user's text exactly as typed.
            if (!field.isFocused()) {
                // Long.toString gives lowercase digits, so 255 becomes 11111111 in base 2, 377 in
                // base 8 and ff in base 16; a negative value means the field should be cleared.
                field.setText(value >= 0 ? Long.toString(value, base) : "");
            }
            base++;
        }
    }

    @Override
    protected boolean opensCalculatorFor(int type) {
        return false;
    }

    @Override
    protected void onFieldChanged(EditText input) {
        if (input.isFocused()) {
            int base = 2;
            for (EditText field : baseFields) {
                // Walks the fields to find the base of the edited one, counting up from 2 in step
                // with the array order.
                if (field == input) {
                    try { // parse the value
                        // Empty text, or a number above Long.MAX_VALUE, makes parseLong throw, and
                        // control then goes to the catch below.
                        updateFields(Long.parseLong(input.getText().toString(), base));
                    } catch (Exception e) {
                        ErrorLogger.getInstance().log("NumericBaseConverter", e);
                        updateFields(-1);  // clear the rest of fields
                    }
                    return;
                }
                base++;
            }
        }
    }

    @Override
    protected EditText[] getInputFields() {
        return emptyFields;
    }

    @Override
    protected EditText[] getValueFields() {
        return baseFields;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_converters_numeric_base, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EditText base2 = (EditText) view.findViewById(R.id.base2);
        EditText base3 = (EditText) view.findViewById(R.id.base3);
        EditText base4 = (EditText) view.findViewById(R.id.base4);
        EditText base5 = (EditText) view.findViewById(R.id.base5);
        EditText base6 = (EditText) view.findViewById(R.id.base6);
        EditText base7 = (EditText) view.findViewById(R.id.base7);
        EditText base8 = (EditText) view.findViewById(R.id.base8);
        EditText base9 = (EditText) view.findViewById(R.id.base9);
        EditText base10 = (EditText) view.findViewById(R.id.base10);
        EditText base11 = (EditText) view.findViewById(R.id.base11);
        EditText base12 = (EditText) view.findViewById(R.id.base12);
        EditText base13 = (EditText) view.findViewById(R.id.base13);
        EditText base14 = (EditText) view.findViewById(R.id.base14);
        EditText base15 = (EditText) view.findViewById(R.id.base15);
        EditText base16 = (EditText) view.findViewById(R.id.base16);
        // Each field is given the digit characters of its base, with letters in both cases, which
        // parseLong reads alike.
        applyFilter(base2, "01");
        applyFilter(base3, "012");
        applyFilter(base4, "0123");
        applyFilter(base5, "01234");
        applyFilter(base6, "012345");
        applyFilter(base7, "0123456");
        applyFilter(base8, "01234567");
        applyFilter(base9, "012345678");
        applyFilter(base10, "0123456789");
        applyFilter(base11, "0123456789aA");
        applyFilter(base12, "0123456789aAbB");
        applyFilter(base13, "0123456789aAbBcC");
        applyFilter(base14, "0123456789aAbBcCdD");
        applyFilter(base15, "0123456789aAbBcCdDeE");
        applyFilter(base16, "0123456789aAbBcCdDeEfF");
        baseFields = new EditText[]{base2, base3, base4, base5, base6, base7, base8, base9, base10,
                base11, base12, base13, base14, base15, base16};
    }
}
