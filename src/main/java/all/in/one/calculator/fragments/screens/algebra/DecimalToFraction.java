/*
 * Converts a decimal typed into one field into a fraction string shown in a read-only field. On
 * each input change the value is parsed on the calling thread and captured as a final double. The
 * conversion itself runs inside a ResultSupplier passed to execute, which builds the object a_2
 * from the value and returns its toString. setResultText writes a string into the output field.
 * The hints show an example pair, with the decimal formatted by the screen's formatter.
 */
package all.in.one.calculator.fragments.screens.algebra;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.base.ResultFragment;
import all.in.one.calculator.fragments.screens.base.ScreenFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class DecimalToFraction extends ScreenFragment<String> {

    private EditText decimalInput, fractionOutput;

    private void setHints() {
        decimalInput.setHint(formatNumber(0.5));
        fractionOutput.setHint("1 / 2");
    }

    @Override
    protected void onInputChanged(EditText field) {
        // The value is parsed before execute so that the supplier works on a fixed copy, not the
        // live field.
        final double value = parseInput(decimalInput);
        execute(new ResultFragment.ResultSupplier() {

            @Override
            public Object load() {
                return toFractionString();
            }

            public String toFractionString() {
                // a NaN input has no fraction and fails here on purpose
                return new org.apache.a.a.b.a_2((!Double.isNaN(value) ? Double.valueOf(value) : null).doubleValue()).toString();
            }
        });
    }

    @Override
    protected void setResultText(String string) {
        fractionOutput.setText(string);
    }

    @Override
    protected EditText[] getInputTexts() {
        return new EditText[] { decimalInput };
    }

    @Override
    protected EditText[] getReadOnlyTexts() {
        return new EditText[] { fractionOutput };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_algebra_decimal_to_fraction, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        decimalInput = view.findViewById(R.id.decimalInput);
        fractionOutput = view.findViewById(R.id.fractionOutput);
        // The formatter precision is set before setHints, because setHints formats its 0.5 hint
        // through formatNumber.
        getFormatter().setPrecision(8);
        setHints();
    }
}
