/*
 * Computes the future value and the interest earned on a principal under compound interest. It
 * uses the principal, the annual percentage rate, a term in years or months, and how often
 * interest is compounded. Edits to the entry fields reach calculate through onFieldChanged, and
 * one shared listener makes both spinners call it as well. calculate converts the term to years,
 * maps the compounding spinner to periods per year, applies p(1 + r/n)^(n·t), and overwrites both
 * outputs. The integer positions read in calculate rely on the order in which onViewCreated fills
 * the two spinners.
 */
package all.in.one.calculator.ui.fragments.screens.finance.interest;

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
 * of the Interest compound fragment.
 */
public class InterestCompound extends ScreenFragment
{
    /**
     * {@link Spinner}s
     */
    private Spinner compoundSpinner;
    private Spinner periodSpinner;

    /**
     * {@link EditText}s
     */
    private EditText valueInput;
    private EditText rateInput;
    private EditText periodInput;
    private EditText valueOutput;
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
     * Calculate compound interest.
     */
    private void calculate()
    {
        /* Retrieve values. */
        final double p = parseField(valueInput);
        final double a = parseField(rateInput);
        final double c = parseField(periodInput);
        // The rate is typed as a percentage: 12 becomes 0.12.
        final double r = a / 100.0;

        /* Its units are in years by default. */
        double t = c;
        // Position 1 is months, the second entry added to the period spinner, so 18 months becomes
        // t = 1.5 years. Any other position, including -1 when nothing is selected, keeps the
        // value as years.
        if (periodSpinner.getSelectedItemPosition() == 1)
        {
            /* Convert months to years. */
            t = c / 12.0;
        }

        /* Compounding periods per year, yearly by default. */
        double n = 1.0;
        // Positions 1 to 3 match the order of compoundOptions in onViewCreated. Position 0
        // (yearly) and any position not listed leave n = 1.
        switch (compoundSpinner.getSelectedItemPosition())
        {
            case 1:  /* Quarterly */
                n = 4.0;
                break;

            case 2:  /* Monthly */
                n = 12.0;
                break;

            case 3:  /* Daily */
                n = 365.0;
                break;
        }

        /* Calculate formula. */
        final double interest = p * Math.pow(1.0 + r / n, n * t) - p;

        /* Update outputs. */
        valueOutput.setText(formatNumber(p + interest));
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
        return new EditText[]{
                valueOutput,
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
                valueInput,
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
        return inflater.inflate(R.layout.fragment_screen_finance_interest_compound, container,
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
        valueInput = view.findViewById(R.id.valueInput);
        rateInput = view.findViewById(R.id.rateInput);
        periodInput = view.findViewById(R.id.periodInput);
        valueOutput = view.findViewById(R.id.valueOutput);
        interestOutput = view.findViewById(R.id.interestOutput);

        /* Retrieve spinners. */
        compoundSpinner = view.findViewById(R.id.compoundSpinner);
        periodSpinner = view.findViewById(R.id.periodSpinner);

        // One listener serves both spinners because a change in either one needs the same full
        // recalculation.
        final SimpleItemSelectedListener spinnerListener = new SimpleItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                    View view, int position, long id)
            {
                calculate();
            }
        };

        // Keep this order in step with the switch in calculate. Inserting or reordering an entry
        // would silently shift n without any error.
        final List<String> compoundOptions = new LinkedList<>();
        compoundOptions.add(getString(R.string.interest_compound_yearly));
        compoundOptions.add(getString(R.string.interest_compound_quarterly));
        compoundOptions.add(getString(R.string.interest_compound_monthly));
        compoundOptions.add(getString(R.string.interest_compound_daily));

        /* Setup compound spinner. */
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, compoundOptions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The listener is attached before the adapter, so any selection event the spinner raises
        // once it has items finds the handler in place.
        compoundSpinner.setOnItemSelectedListener(spinnerListener);
        compoundSpinner.setAdapter(adapter);

        // Index 1 must stay months to match the check in calculate.
        final List<String> timeIntervals = new LinkedList<>();
        timeIntervals.add(getString(R.string.time_years));
        timeIntervals.add(getString(R.string.time_months));

        /* Setup units spinner. */
        final ArrayAdapter<String> periodAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, timeIntervals);
        periodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        periodSpinner.setOnItemSelectedListener(spinnerListener);
        periodSpinner.setAdapter(periodAdapter);
    }
}
