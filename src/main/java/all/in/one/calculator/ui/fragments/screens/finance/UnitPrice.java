/*
 * Compares up to four offers by price per unit and marks the cheapest in bold. Any change to an
 * entry field reaches onFieldChanged. That method divides each price by its quantity and asks
 * isBestValue whether the resulting unit price is no higher than each of the other three. It then
 * sets each result field's typeface and writes the four unit prices out. All four rows are
 * recomputed on every edit, so a row's bold state can change when a different row is edited.
 */
package all.in.one.calculator.ui.fragments.screens.finance;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.fragments.screens.base.ScreenFragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * The {@code Fragment} which is responsible for GUI
 * of the Unit Price fragment.
 */
public class UnitPrice extends ScreenFragment
{
    /**
     * {@link EditText}s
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
     * {@code onFieldChanged} implementation.
     *
     * @param field
     *         The {@code EditText} which has been modified.
     */
    @Override
    protected void onFieldChanged(EditText field)
    {
        /* Calculate unit prices. */
        final double unitA = parseField(priceA)
                / parseField(quantityA);
        // These divisions follow double rules. A zero quantity with a non-zero price yields
        // Infinity, and 0 / 0 yields NaN, which isBestValue treats as a row with no usable value.
        final double unitB = parseField(priceB)
                / parseField(quantityB);
        final double unitC = parseField(priceC)
                / parseField(quantityC);
        final double unitD = parseField(priceD)
                / parseField(quantityD);

        /* Highlight the best values in bold. */
        resultA.setTypeface(null, isBestValue(unitA, unitB, unitC, unitD) ?
                Typeface.BOLD : Typeface.NORMAL);
        // Each call puts the row being judged first and the other three after it. Ties all win, so
        // two offers that both come to 0.50 per unit are both bold.
        resultB.setTypeface(null, isBestValue(unitB, unitA, unitC, unitD) ?
                Typeface.BOLD : Typeface.NORMAL);
        resultC.setTypeface(null, isBestValue(unitC, unitA, unitB, unitD) ?
                Typeface.BOLD : Typeface.NORMAL);
        resultD.setTypeface(null, isBestValue(unitD, unitA, unitB, unitC) ?
                Typeface.BOLD : Typeface.NORMAL);

        /* Update outputs. */
        resultA.setText(formatNumber(unitA));
        resultB.setText(formatNumber(unitB));
        resultC.setText(formatNumber(unitC));
        resultD.setText(formatNumber(unitD));
    }

    /**
     * {@code getInputFields} implementation.
     *
     * @return The result {@code EditText}s.
     */
    @Override
    protected EditText[] getInputFields()
    {
        // Returns the four computed unit-price fields, not the entries; the price and quantity
        // entries come from getValueFields.
        return new EditText[]{
                resultA,
                resultB,
                resultC,
                resultD
        };
    }

    /**
     * {@code getValueFields} implementation.
     *
     * @return The value {@code EditText}s entered by the user.
     */
    @Override
    protected EditText[] getValueFields()
    {
        // Prices are listed first, then quantities. onFieldChanged pairs them by field name, not
        // by position in this array.
        return new EditText[]{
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

    /**
     * {@code keepsFocusStyle} implementation.
     */
    @Override
    protected boolean keepsFocusStyle()
    {
        // Reports false for this screen, whose result fields get their bold or normal typeface in
        // onFieldChanged.
        return false;
    }

    /**
     * @return {@code true}, if the given value gives
     * best deal, {@code false} otherwise.
     */
    private boolean isBestValue(double price, double priceA, double priceB, double priceC)
    {
        // A NaN candidate is never best, and a NaN competitor is ignored. Example: unit prices
        // 0.5, 0.6, NaN and 0.5 make the first and fourth true and the second false; if all four
        // are NaN, none is bold. Infinity is compared normally, so it wins only when every other
        // row is NaN or Infinity too.
        return !Double.isNaN(price) && (Double.isNaN(priceA) || price <= priceA)
                && (Double.isNaN(priceB) || price <= priceB) && (Double.isNaN(priceC) || price <= priceC);
    }

    /**
     * {@code onCreateView} implementation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_screen_finance_unit_price, container, false);
    }

    /**
     * {@code onViewCreated} implementation.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        /* Retrieve views. */
        priceA = view.findViewById(R.id.priceA);
        priceB = view.findViewById(R.id.priceB);
        priceC = view.findViewById(R.id.priceC);
        priceD = view.findViewById(R.id.priceD);
        quantityA = view.findViewById(R.id.quantityA);
        quantityB = view.findViewById(R.id.quantityB);
        quantityC = view.findViewById(R.id.quantityC);
        quantityD = view.findViewById(R.id.quantityD);
        resultA = view.findViewById(R.id.resultA);
        resultB = view.findViewById(R.id.resultB);
        resultC = view.findViewById(R.id.resultC);
        resultD = view.findViewById(R.id.resultD);
    }
}
