/*
 * Compares up to four offers by dividing each price by its quantity, shows the per-unit cost of
 * each and bolds the cheapest. The view is inflated from the unit price layout, and onViewCreated
 * binds the twelve text fields. The price and quantity fields are handed to the base screen as
 * inputs and the four results as read-only. onInputChanged then recomputes every row, and
 * isLowestPrice picks which result fields get a bold typeface.
 */
package all.in.one.calculator.fragments.screens.finance;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.base.ScreenFragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class UnitPrice extends ScreenFragment {

    /**
     * Four lettered offers, each a price and quantity pair whose unit price goes to the result
     * field with the same letter.
     */
    private EditText priceA;
    private EditText priceB;
    private EditText priceC;
    private EditText priceD;
    private EditText quantityA;
    private EditText quantityB;
    private EditText quantityC;
    private EditText quantityD;
    private EditText resultA;
    private EditText resultB;
    private EditText resultC;
    private EditText resultD;

    /**
     * The array is built fresh on each call from the current fields, so it holds nulls until
     * onViewCreated has assigned them.
     */
    @Override
    protected EditText[] getInputTexts() {
        return new EditText[] {
                priceA,
                priceB,
                priceC,
                priceD,
                quantityA,
                quantityB,
                quantityC,
                quantityD
        };
    }

    @Override
    protected EditText[] getReadOnlyTexts() {
        return new EditText[] {
                resultA,
                resultB,
                resultC,
                resultD
        };
    }

    @Override
    protected boolean shouldBoldOnFocus() {
        return false;
    }

    /**
     * All four rows are recomputed whichever input changed. Double division never throws: price 6
     * and quantity 3 give 2.0, while quantity 0 gives Infinity, or NaN if the price is also 0.
     */
    @Override
    protected void onInputChanged(EditText input) {
        double convertedA = parseInput(priceA) / parseInput(quantityA);
        double convertedB = parseInput(priceB) / parseInput(quantityB);
        double convertedC = parseInput(priceC) / parseInput(quantityC);
        double convertedD = parseInput(priceD) / parseInput(quantityD);

        // With <= a tie bolds every tied row, so results 2.0, 2.0, 3.0 and NaN bold both A and B.
        resultA.setTypeface(null, isLowestPrice(convertedA, convertedB, convertedC, convertedD) ? Typeface.BOLD : Typeface.NORMAL);
        resultB.setTypeface(null, isLowestPrice(convertedB, convertedA, convertedC, convertedD) ? Typeface.BOLD : Typeface.NORMAL);
        resultC.setTypeface(null, isLowestPrice(convertedC, convertedA, convertedB, convertedD) ? Typeface.BOLD : Typeface.NORMAL);
        resultD.setTypeface(null, isLowestPrice(convertedD, convertedA, convertedB, convertedC) ? Typeface.BOLD : Typeface.NORMAL);

        resultA.setText(formatNumber(convertedA));
        resultB.setText(formatNumber(convertedB));
        resultC.setText(formatNumber(convertedC));
        resultD.setText(formatNumber(convertedD));
    }

    /**
     * A NaN value is never lowest and a NaN rival never blocks one, so Infinity wins only when
     * every rival is Infinity or NaN.
     */
    private boolean isLowestPrice(double value, double otherA, double otherB, double otherC) {
        if (Double.isNaN(value)) return false;
        return (Double.isNaN(otherA) || value <= otherA) &&
                (Double.isNaN(otherB) || value <= otherB) &&
                (Double.isNaN(otherC) || value <= otherC);
    }

    @Override
    public View onCreateView(LayoutInflater lInflater, ViewGroup vContainer, Bundle bInstanceState) {
        return lInflater.inflate(R.layout.fragment_screen_finance_unit_price, vContainer, false);
    }

    @Override
    public void onViewCreated(View vView, Bundle bInstanceState) {
        super.onViewCreated(vView, bInstanceState);
        // Each id must exist in the layout inflated by onCreateView for these lookups to find
        // their fields.
        priceA = (EditText) vView.findViewById(R.id.priceA);
        priceB = (EditText) vView.findViewById(R.id.priceB);
        priceC = (EditText) vView.findViewById(R.id.priceC);
        priceD = (EditText) vView.findViewById(R.id.priceD);
        quantityA = (EditText) vView.findViewById(R.id.quantityA);
        quantityB = (EditText) vView.findViewById(R.id.quantityB);
        quantityC = (EditText) vView.findViewById(R.id.quantityC);
        quantityD = (EditText) vView.findViewById(R.id.quantityD);
        resultA = (EditText) vView.findViewById(R.id.resultA);
        resultB = (EditText) vView.findViewById(R.id.resultB);
        resultC = (EditText) vView.findViewById(R.id.resultC);
        resultD = (EditText) vView.findViewById(R.id.resultD);
    }
}
