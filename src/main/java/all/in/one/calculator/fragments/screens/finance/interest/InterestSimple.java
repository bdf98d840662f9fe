/*
 * Computes simple interest: a yearly percentage rate applied linearly to a principal over a period
 * entered in years or months. The views are bound in onViewCreated. Every input change and every
 * period-unit selection runs calculate. calculate reads the three inputs and the unit, converts
 * months to years, and writes the final value and the interest earned into the read-only fields.
 * Nothing is persisted between sessions.
 */
package all.in.one.calculator.fragments.screens.finance.interest;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.base.ScreenFragment;
import libs.common.ui.listeners.OnItemSelectedAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.LinkedList;
import java.util.List;

public class InterestSimple extends ScreenFragment {

    private EditText valueInput;
    private EditText rateInput;
    private EditText periodInput;
    private EditText valueOutput;
    private EditText interestOutput;
    private Spinner periodSpinner;

    @Override
    protected EditText[] getInputTexts() {
        return new EditText[] {
                valueInput,
                rateInput,
                periodInput
        };
    }

    @Override
    protected EditText[] getReadOnlyTexts() {
        return new EditText[] {
                valueOutput,
                interestOutput
        };
    }

    @Override
    protected void onInputChanged(EditText input) {
        calculate();
    }

    @Override
    public View onCreateView(LayoutInflater lInflater, ViewGroup vContainer, Bundle bInstanceState) {
        return lInflater.inflate(R.layout.fragment_screen_finance_interest_simple, vContainer, false);
    }

    @Override
    public void onViewCreated(View vView, Bundle bInstanceState) {
        super.onViewCreated(vView, bInstanceState);
        valueInput = (EditText) vView.findViewById(R.id.valueInput);
        rateInput = (EditText) vView.findViewById(R.id.rateInput);
        periodInput = (EditText) vView.findViewById(R.id.periodInput);
        valueOutput = (EditText) vView.findViewById(R.id.valueOutput);
        interestOutput = (EditText) vView.findViewById(R.id.interestOutput);
        periodSpinner = (Spinner) vView.findViewById(R.id.periodSpinner);

        // Switching between years and months changes the result, so a selection recalculates just
        // as a text change does.
        periodSpinner.setOnItemSelectedListener(new OnItemSelectedAdapter() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                calculate();
            }
        });

        // Position 0 means years and position 1 means months, and calculate divides by 12 only for
        // position 1.
        List<String> items = new LinkedList<String>();
        items.add(getString(R.string.time_years));
        items.add(getString(R.string.time_months));

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        periodSpinner.setAdapter(adapter);
    }

    // Recomputes the outputs from the current inputs and the selected period unit.
    private void calculate() {
        double originValue = parseInput(valueInput);
        double yearlyRate = parseInput(rateInput);
        double period = parseInput(periodInput);
        // The rate is entered as a percentage, so 5 becomes 0.05.
        double rate = yearlyRate / 100;

        boolean time_mode = periodSpinner.getSelectedItemPosition() == 1;
        // Any position other than 1, including no selection, is treated as years.
        if (time_mode) period = period / 12.0;

        // The growth is linear, not compounded; for example, 1000 at 5% for 6 months gives a
        // period of 0.5 and an amount of (1 + 0.025) × 1000 = 1025, so the interest is 25.
        double amount = (1 + rate * period) * originValue;
        double interest = amount - originValue;

        // The final value equals amount, apart from floating-point rounding, and negative rates or
        // periods give negative interest.
        valueOutput.setText(formatNumber(originValue + interest));
        interestOutput.setText(formatNumber(interest));
    }
}
