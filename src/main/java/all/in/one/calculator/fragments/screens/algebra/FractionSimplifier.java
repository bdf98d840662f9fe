/*
 * Reduces the fraction a/b to lowest terms and shows it both as "numerator / denominator" and as a
 * decimal. Every edit to either input recomputes both outputs through onInputChanged. Empty or
 * unusable input clears the outputs and brings back the example hints.
 */
package all.in.one.calculator.fragments.screens.algebra;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.base.ScreenFragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.math.BigInteger;

public class FractionSimplifier extends ScreenFragment {

    private EditText aInput, bInput, fractionOutput, decimalOutput;

    /**
     * Uses BigInteger.gcd, whose result is never negative. gcd(0, 0) is 0, which makes the later
     * integer division throw.
     */
    private int gcd(int a, int b) {
        BigInteger b1 = new BigInteger(String.valueOf(a));
        BigInteger b2 = new BigInteger(String.valueOf(b));
        BigInteger gcd = b1.gcd(b2);
        return gcd.intValue();
    }

    private void clearOutputs() {
        fractionOutput.setText("");
        decimalOutput.setText("");
        updateHints();
    }

    /**
     * Sample hints (2 over 4 giving 1 / 2 and 0.5) appear only while the base class reports the
     * inputs empty. Otherwise they are blanked so they do not show behind real values.
     */
    private void updateHints() {
        boolean isEmpty = isInputEmpty();
        aInput.setHint(isEmpty ? "2" : "");
        bInput.setHint(isEmpty ? "4" : "");
        fractionOutput.setHint(isEmpty ? "1 / 2" : "");
        decimalOutput.setHint(isEmpty ? formatNumber(0.5) : "");
    }

    @Override
    protected void onValueReceived(int id, double value) {
        // Values passed into the screen are floored before the base handles them, so 3.7 becomes
        // 3. NaN is passed through unchanged because flooring it would still give NaN.
        super.onValueReceived(id, !Double.isNaN(value) ? Math.floor(value) : value);
    }

    @Override
    protected void onInputChanged(EditText field) {
        try {
            if (TextUtils.isEmpty(aInput.getText()) || TextUtils.isEmpty(bInput.getText())) {
                clearOutputs();
                return;
            }
            // Parsed doubles are truncated to int: 2.9 becomes 2, and NaN becomes 0.
            final int a = Double.valueOf(parseInput(aInput)).intValue();
            final int b = Double.valueOf(parseInput(bInput)).intValue();
            // Dividing both parts by the gcd gives the reduced fraction. For 6 and 8 the gcd is 2,
            // giving 3 / 4 and 0.75. For -6 and 8 it gives -3 / 4.
            final int divisor = gcd(a, b);
            final int numerator = a / divisor;
            final int denominator = b / divisor;
            fractionOutput.setText(formatNumber(numerator) + " / " + formatNumber(denominator));
            // The cast makes this a double division, so b=0 with a=5 gives 1 / 0 and positive
            // infinity instead of an exception.
            double value = numerator / (double) denominator;
            decimalOutput.setText(formatNumber(value));
            updateHints();
        }
        catch (Exception ex) {
            // A parse failure, or a=b=0 (zero divisor), ends here and blanks both outputs.
            clearOutputs();
        }
    }

    @Override
    protected EditText[] getInputTexts() {
        return new EditText[] { aInput, bInput };
    }

    @Override
    protected EditText[] getReadOnlyTexts() {
        return new EditText[] { fractionOutput, decimalOutput };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_algebra_fraction_simplifier, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        aInput = view.findViewById(R.id.aInput);
        bInput = view.findViewById(R.id.bInput);
        fractionOutput = view.findViewById(R.id.fractionOutput);
        decimalOutput = view.findViewById(R.id.decimalOutput);
    }
}
