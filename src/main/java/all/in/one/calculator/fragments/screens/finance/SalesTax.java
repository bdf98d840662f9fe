/*
 * Computes sales tax for a price at a given percentage, either adding the tax on top of the price
 * or extracting the tax already contained in it. The views are bound in onViewCreated. Every input
 * change and every spinner selection runs calculate, which reads both inputs and the spinner
 * position and writes the two read-only fields. The tax percentage is saved under the "tax" key on
 * pause and put back when the view is created, while the price is not stored.
 */
package all.in.one.calculator.fragments.screens.finance;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.base.ScreenFragment;
import all.in.one.calculator.settings.AppSettings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.LinkedList;
import java.util.List;

public class SalesTax extends ScreenFragment {

    private EditText priceInput;
    private EditText taxInput;
    private EditText taxOutput;
    private EditText priceOutput;
    private Spinner methodSpinner;

    @Override
    protected EditText[] getInputTexts() {
        return new EditText[] {
                priceInput,
                taxInput
        };
    }

    @Override
    protected EditText[] getReadOnlyTexts() {
        return new EditText[] {
                taxOutput,
                priceOutput
        };
    }

    /**
     * Emptiness looks only at the price, so a filled tax field on its own still counts as empty
     * input.
     */
    @Override
    protected boolean isInputEmpty() {
        return TextUtils.isEmpty(priceInput.getText());
    }

    @Override
    public void clearInput() {
        // Clears only the price, leaving the restored tax percentage in place for the next
        // calculation.
        priceInput.setText("");
    }

    @Override
    protected void onInputChanged(EditText input) {
        calculate();
    }

    @Override
    public View onCreateView(LayoutInflater lInflater, ViewGroup vContainer, Bundle bInstanceState) {
        return lInflater.inflate(R.layout.fragment_screen_finance_sales_tax, vContainer, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stores the current percentage, narrowed to float, under the same "tax" key that
        // onViewCreated reads back.
        AppSettings.Preferences.putFloat(getScreenData(), "tax", (float) parseInput(taxInput));
    }

    @Override
    public void onViewCreated(View vView, Bundle bInstanceState) {
        super.onViewCreated(vView, bInstanceState);
        priceInput = (EditText) vView.findViewById(R.id.priceInput);
        taxInput = (EditText) vView.findViewById(R.id.taxInput);
        taxOutput = (EditText) vView.findViewById(R.id.taxOutput);
        priceOutput = (EditText) vView.findViewById(R.id.priceOutput);
        methodSpinner = (Spinner) vView.findViewById(R.id.methodSpinner);

        // NaN is the default returned when no percentage has been saved yet.
        float tax = AppSettings.Preferences.getFloat(getScreenData(), "tax", Float.NaN);
        taxInput.setText(formatNumber(tax));

        // A new method choice changes both outputs, so a selection recalculates just as a text
        // change does.
        methodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                calculate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The list order fixes the spinner positions: 0 adds tax and 1 extracts it, matching the
        // cases in calculate.
        List<String> items = new LinkedList<String>();
        items.add(getString(R.string.sales_tax_add));
        items.add(getString(R.string.sales_tax_extract));

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        methodSpinner.setAdapter(adapter);
    }

    // Recomputes the outputs from the current inputs and the selected method.
    private void calculate() {
        double basePrice = parseInput(priceInput);
        double tax = parseInput(taxInput);
        int mode = methodSpinner.getSelectedItemPosition();

        double finalTax = 0;
        double finalPrice = 0;

        // Any other position, such as no selection, leaves both outputs at 0.
        switch (mode) {
            case 0:
                // Adding treats the input as the net price; for example, 100 at 8 gives a tax of 8
                // and a final price of 108.
                double taxAmount = (tax * basePrice / 100);
                finalTax = taxAmount;
                finalPrice = basePrice + taxAmount;
                break;
            case 1:
                // Extracting treats the input as the gross price; for example, 108 at 8 gives 108
                // / 1.08 = 100 and a tax of 8. A tax of -100 divides by zero, which in double
                // arithmetic yields infinity rather than an exception.
                finalPrice = basePrice / (1 + tax / 100);
                finalTax = basePrice - finalPrice;
                break;
        }

        priceOutput.setText(formatNumber(finalPrice));
        taxOutput.setText(formatNumber(finalTax));
    }
}
