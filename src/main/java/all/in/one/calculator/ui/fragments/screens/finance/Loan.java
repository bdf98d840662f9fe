/*
 * Computes the fixed monthly payment, total repaid and total interest of an amortized loan from
 * the amount, the annual percentage rate and the term. Each edit of an entry field reaches
 * calculate through onFieldChanged. Choosing years or months in the period spinner reaches it
 * through the listener set in onViewCreated. Both paths read every input again and overwrite all
 * three outputs. onViewCreated must have bound the fields and the spinner before either path runs,
 * and the order of the spinner's entries fixes the unit that calculate assumes.
 */
package all.in.one.calculator.ui.fragments.screens.finance;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.fragments.screens.base.ScreenFragment;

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

import libs.common.ui.listeners.SimpleItemSelectedListener;

/**
 * The {@code Fragment} which is responsible for operations and GUI
 * of the Loan fragment.
 */
public class Loan extends ScreenFragment
{
    /**
     * The {@link Spinner} which is responsible for choosing period.
     */
    private Spinner periodSpinner;

    /**
     * {@link EditText}s
     */
    private EditText loanInput;
    private EditText rateInput;
    private EditText periodInput;
    private EditText monthlyOutput;
    private EditText totalOutput;
    private EditText interestOutput;

    /**
     * {@code onFieldChanged} implementation.
     *
     * @param field
     *         The {@code EditText} which has been modified.
     */
    @Override
    protected void onFieldChanged(EditText field)
    {
        calculate();
    }

    /**
     * Calculate loan payments.
     */
    private void calculate()
    {
        /* Retrieve values. */
        final double p = parseField(loanInput);
        final double a = parseField(periodInput);
        // c is the term in months. Position 0 is the years entry added first in onViewCreated, so
        // 3 years becomes 36; any other position is taken as months and used as typed.
        final double c = periodSpinner.getSelectedItemPosition() == 0 ? a * 12.0 : a;
        // Turns the annual percentage into a monthly fraction: 12 becomes 12 / 1200 = 0.01.
        final double r = parseField(rateInput) / (12 * 100);

        /* Calculate formula. */
        final double monthly = r == 0 ? p / c : p * (r + r / (Math.pow(1.0 + r, c) - 1.0));
        // monthly comes from the annuity formula p(r + r / ((1 + r)^c - 1)). The r == 0 branch
        // splits the amount evenly, because otherwise r / (1^c - 1) would be 0 / 0. Example: 1000
        // at 12 % over 12 months gives r = 0.01 and 1.01^12 ≈ 1.1268, so monthly ≈ 88.85, total ≈
        // 1066.19 and interest ≈ 66.19.
        final double total = monthly * c;
        final double interest = total - p;

        /* Update outputs. */
        totalOutput.setText(formatNumber(total));
        monthlyOutput.setText(formatNumber(monthly));
        interestOutput.setText(formatNumber(interest));
    }

    /**
     * {@code getInputFields} implementation.
     *
     * @return The result {@code EditText}s.
     */
    @Override
    protected EditText[] getInputFields()
    {
        // Returns the three computed result fields, not the user's entries; the entries come from
        // getValueFields.
        return new EditText[]{
                monthlyOutput,
                totalOutput,
                interestOutput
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
        return new EditText[]{
                loanInput,
                rateInput,
                periodInput
        };
    }

    /**
     * {@code onCreateView} implementation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_screen_finance_loan, container,
                false);
    }

    /**
     * {@code onViewCreated} implementation.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        /* Retrieve views. */
        loanInput = view.findViewById(R.id.loanInput);
        rateInput = view.findViewById(R.id.rateInput);
        periodInput = view.findViewById(R.id.periodInput);
        monthlyOutput = view.findViewById(R.id.monthlyOutput);
        totalOutput = view.findViewById(R.id.totalOutput);
        interestOutput = view.findViewById(R.id.interestOutput);

        /* Configure period spinner. */
        periodSpinner = view.findViewById(R.id.periodSpinner);
        // Switching between years and months changes c, so the outputs are recomputed at once
        // rather than waiting for a text edit.
        periodSpinner.setOnItemSelectedListener(new SimpleItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                    View view, int position, long id)
            {
                calculate();
            }
        });

        // Order matters here: calculate treats position 0 as years and every other position as
        // months.
        final List<String> timeIntervals = new LinkedList<>();
        timeIntervals.add(getString(R.string.time_years));
        timeIntervals.add(getString(R.string.time_months));

        /* Setup units spinner. */
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, timeIntervals);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        periodSpinner.setAdapter(adapter);
    }
}
