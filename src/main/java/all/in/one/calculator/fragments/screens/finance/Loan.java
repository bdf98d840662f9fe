/*
 * Computes fixed monthly loan repayments from the amount, annual rate and period, then shows the
 * monthly payment, total repaid and total interest. A change to an input field or to the
 * years/months spinner reruns calculate, which reads all three inputs and rewrites all three
 * outputs.
 */
package all.in.one.calculator.fragments.screens.finance;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.base.ScreenFragment;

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
 * Calculates loan repayment
 */
public class Loan extends ScreenFragment
{
	private EditText loanField;
	private EditText rateField;
	private EditText periodField;
	private EditText monthlyField;
	private EditText totalField;
	private EditText interestField;
	/**
	 * Position 0 means the period is in years and 1 means months, matching the order in which
	 * items are added to the adapter.
	 */
	private Spinner periodSpinner;

	private void calculate()
	{
		double loan = parseInput(this.loanField);
		double time = parseInput(this.periodField);
		if (periodSpinner.getSelectedItemPosition() == 0)
		{
			// Years become months, because the payment formula counts monthly periods.
			time *= 12.0d;
		}
		// Converts the annual percent to a monthly fraction, so 12 gives 12 / 1200 = 0.01.
		double interest = parseInput(rateField) / 1200.0d;
		// Annuity payment. At a zero rate the formula's denominator (1 + 0)^time - 1 is zero, so
		// the loan is split evenly instead, for example 1200 over 12 months gives 100. At 12% for
		// 1 year, 1200 gives 1200 * (0.01 + 0.01 / (1.01^12 - 1)), about 106.62.
		double monthly = interest == 0 ? loan / time : loan * (interest + (interest / (Math.pow(1.0d + interest, time) - 1.0d)));
		double total = time * monthly;
		this.totalField.setText(formatNumber(total));
		this.monthlyField.setText(formatNumber(monthly));
		// With the example above, total is about 1279.42 and interest about 79.42.
		this.interestField.setText(formatNumber(total - loan));
	}

	@Override
	protected void onInputChanged(EditText etInput)
	{
		calculate();
	}

	@Override
	protected EditText[] getInputTexts()
	{
		return new EditText[] {this.loanField, this.rateField, this.periodField};
	}

	@Override
	protected EditText[] getReadOnlyTexts()
	{
		return new EditText[] {this.monthlyField, this.totalField, this.interestField};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_screen_finance_loan, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		this.loanField = (EditText) view.findViewById(R.id.loanInput);
		this.rateField = (EditText) view.findViewById(R.id.rateInput);
		this.periodField = (EditText) view.findViewById(R.id.periodInput);
		this.monthlyField = (EditText) view.findViewById(R.id.monthlyOutput);
		this.totalField = (EditText) view.findViewById(R.id.totalOutput);
		this.interestField = (EditText) view.findViewById(R.id.interestOutput);
		this.periodSpinner = (Spinner) view.findViewById(R.id.periodSpinner);
		// Switching between years and months reruns calculate with the same inputs.
		this.periodSpinner.setOnItemSelectedListener(new SimpleItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				calculate();
			}
		});
		// Years must be added first, because calculate treats position 0 as years.
		List<String> periodPeriods = new LinkedList<>();
		periodPeriods.add(getString(R.string.time_years));
		periodPeriods.add(getString(R.string.time_months));
		ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, periodPeriods);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.periodSpinner.setAdapter(adapter);
	}
}
