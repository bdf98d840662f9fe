/*
 * Adds VAT to an amount or extracts it from a gross amount, at a percentage kept across sessions
 * through Preferences.Vat. calculate reads the amount and the percentage and picks the method from
 * the spinner position. It writes the tax and the resulting total to two output fields, and it
 * runs on input edits and on method changes. The percentage is saved in onPause and loaded back
 * into its field in onViewCreated, so only the amount counts for emptiness and clearing.
 */
package all.in.one.calculator.fragments.screens.finance;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.base.ScreenFragment;
import all.in.one.calculator.prefs.Preferences;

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

public class ValueAddedTax extends ScreenFragment {

    private EditText amountInput, valueInput, vatOutput, totalOutput;
    private Spinner methodSpinner;

    /**
     * Case 0 adds: 100 at 20% gives vat 20 and total 120. Case 1 extracts: 120 at 20% gives total
     * 120 / 1.2 = 100 and vat 20, so total holds the net amount there. Any other position leaves
     * both at 0.
     */
    private void calculate() {
        double amount = parseValue(amountInput);
        double percent = parseValue(valueInput);
        int method = methodSpinner.getSelectedItemPosition();

        double total = 0;
        double vat = 0;

        switch (method) {
            case 0:
                vat = amount * percent / 100;
                total = amount + vat;
                break;
            case 1:
                total = amount / (1 + percent / 100);
                vat = amount - total;
                break;
        }

        totalOutput.setText(formatValue(total));
        vatOutput.setText(formatValue(vat));
    }

    @Override
    protected void onInputChanged(EditText input) {
        calculate();
    }

    @Override
    protected EditText[] getInputFields() {
        return new EditText[]{amountInput, valueInput};
    }

    @Override
    protected EditText[] getOutputFields() {
        return new EditText[]{vatOutput, totalOutput};
    }

    /**
     * Only the amount decides emptiness, because the percentage field is prefilled from
     * preferences.
     */
    @Override
    protected boolean isInputEmpty() {
        return TextUtils.isEmpty(amountInput.getText());
    }

    @Override
    public void clearInput() {
        // Leaves the percentage in place, so the rate stays ready for the next amount.
        amountInput.setText("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_finance_vat, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stores the percentage text as typed, even when empty, so the next onViewCreated shows it
        // again.
        Preferences.Vat.setPercentage(valueInput.getText().toString());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        amountInput = (EditText) view.findViewById(R.id.amountInput);
        valueInput = (EditText) view.findViewById(R.id.valueInput);
        vatOutput = (EditText) view.findViewById(R.id.vatOutput);
        totalOutput = (EditText) view.findViewById(R.id.totalOutput);
        methodSpinner = (Spinner) view.findViewById(R.id.methodSpinner);

        // Load default percentage (might be entered by the user previously)
        valueInput.setText(Preferences.Vat.getPercentage("20"));

        // Switching between adding and extracting recomputes immediately.
        methodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                calculate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing
            }
        });

        List<String> methodArrayList = new LinkedList<>();
        // Position 0 adds VAT and position 1 extracts it, matching the cases in calculate.
        methodArrayList.add(getString(R.string.vat_add_vat));
        methodArrayList.add(getString(R.string.vat_extract_vat));

        ArrayAdapter<String> methodArrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, methodArrayList);

        methodArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        methodSpinner.setAdapter(methodArrayAdapter);
    }
}
