/*
 * Measures the span between two dates and shows it in years, months and days, either split into
 * parts or with the whole span given in each unit. Every field edit or month change reruns
 * calculate(). calculate() copies both dates into final locals and passes a BackgroundTask to
 * attachListener; the task builds a DateDifferenceResult, and showResult draws it. The result
 * holds two Joda Periods: one with the standard field split and one that counts days only. Both
 * dates default to the today captured in onViewCreated, and isAllEmpty treats that state as empty.
 */
package all.in.one.calculator.ui.fragments.screens.misc.date;

import all.in.one.calculator.R;
import all.in.one.calculator.components.AppSettings;
import all.in.one.calculator.ui.fragments.base.ResultFragment;
import all.in.one.calculator.ui.fragments.screens.base.ScreenFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.measure.unit.NonSI;

import libs.common.ui.listeners.SimpleItemSelectedListener;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.jscience.physics.amount.Amount;

public class DateDifference extends ScreenFragment<DateDifference.DateDifferenceResult>
{

    private EditText startDay;
    private Spinner startMonth;
    private EditText startYear;
    private EditText endDay;
    private Spinner endMonth;
    private EditText endYear;
    private EditText resultYears;
    private EditText resultMonths;
    private EditText resultDays;
    private Spinner resultCombined;

    /**
     * Captured once in onViewCreated; clearAll and isAllEmpty both compare against this fixed
     * today.
     */
    private Calendar calendar;

    private void setupSpinners(){
        SimpleItemSelectedListener onItemSelectedListener = new SimpleItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView adapterview, View view, int i, long l)
            {
                calculate();
                refreshMenu();
            }

        };
        startMonth.setOnItemSelectedListener(onItemSelectedListener);
        endMonth.setOnItemSelectedListener(onItemSelectedListener);
        // Position 0 ("yes") picks the combined display in showResult; position 1 shows the split
        // parts.
        List list = new LinkedList();
        list.add(getString(R.string.common_yes));
        list.add(getString(R.string.common_no));
        ArrayAdapter spinneradapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, list);
        spinneradapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        resultCombined.setOnItemSelectedListener(new SimpleItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView adapterview, View view, int i, long l)
            {
                calculate();
            }

        });
        resultCombined.setAdapter(spinneradapter);
    }

    private void calculate(){
        final int day = (int)parseField(startDay);
        // The +1 maps spinner positions 0–11 to Joda months 1–12, the same as for the end month
        // below.
        final int month = 1 + startMonth.getSelectedItemPosition();
        final int year = (int)parseField(startYear);
        final int toDay = (int)parseField(endDay);
        final int toMonth = 1 + endMonth.getSelectedItemPosition();
        final int toYear = (int)parseField(endYear);
        attachListener(new ResultFragment.BackgroundTask() {
            @Override
            public Object compute()
            {
                return computeResult();
            }

            public DateDifferenceResult computeResult()
            {
                // A day that is invalid for its month, such as 30 with month 2, makes Joda throw
                // here, because onValueResult only bounds days to 1–31.
                DateTime datetime = new DateTime(year, month, day, 0, 0);
                DateTime datetime1 = new DateTime(toYear, toMonth, toDay, 0, 0);
                DateDifferenceResult result = new DateDifferenceResult();
                // The standard PeriodType splits the span into years, months, weeks and days. A
                // start after the end gives negative fields, which showResult makes positive with
                // Math.abs.
                result.period = new Period(datetime, datetime1);
                // The days-only period gives the total day count, for example 439 from 1 Jan 2020
                // to 15 Mar 2021.
                result.daysPeriod = new Period(datetime, datetime1, PeriodType.days());
                return result;
            }

        });
    }

    @Override
    protected void onValueResult(int fieldId, double d)
    {
        if (!Double.isNaN(d))
        {
            switch (fieldId)
            {
                case R.id.endDay:
                case R.id.startDay:
                    // Both day fields are floored, lose their sign and are clamped to 1–31, so 0.4
                    // becomes 1 and 45 becomes 31.
                    d = Math.max(1.0D, Math.min(31D, Math.abs(Math.floor(d))));
                    break;
                default:
                    // The year fields are only floored.
                    d = Math.floor(d);
                    break;
            }
        }
        super.onValueResult(fieldId, d);
    }

    @Override
    protected void showResult(DateDifferenceResult datedifferenceresult)
    {
        if (datedifferenceresult != null)
        {
            double result, result1, result2;
            result = Math.abs(datedifferenceresult.period.getYears());
            result1 = Math.abs(datedifferenceresult.period.getMonths());
            // The standard period counts whole weeks apart from days, so they are folded back in:
            // 2 weeks and 1 day give 15.
            result2 = Math.abs(datedifferenceresult.period.getDays()) + Math.abs(datedifferenceresult.period.getWeeks() * 7);
            // Combined mode expresses the whole span in each unit
            if (resultCombined.getSelectedItemPosition() == 0)
            {
                // Sums the parts as one JScience amount and reads it back in years and in months.
                // For 1 year 2 months 14 days, the years reading is a little over 1.2 and the
                // months reading a little over 14; JScience's unit lengths set the exact figures.
                Amount amount = Amount.valueOf(result, NonSI.YEAR).plus(Amount.valueOf(result1, NonSI.MONTH)).plus(Amount.valueOf(result2, NonSI.DAY));
                result = amount.doubleValue(NonSI.YEAR);
                result1 = amount.doubleValue(NonSI.MONTH);
                // The days come from the days-only period rather than from the unit conversion, so
                // they follow the real calendar, leap days included.
                result2 = Math.abs(datedifferenceresult.daysPeriod.getDays());
            }
            // A zero part leaves its field blank, so two equal dates blank all three fields.
            resultYears.setText(result > 0.0D ? formatNumber(result) : "");
            resultMonths.setText(result1 > 0.0D ? formatNumber(result1) : "");
            resultDays.setText(result2 > 0.0D ? formatNumber(result2) : "");
        } else
        {
            resultYears.setText("");
            resultMonths.setText("");
            resultDays.setText("");
        }
    }

    @Override
    protected void onFieldChanged(EditText edittext)
    {
        calculate();
    }

    @Override
    protected EditText[] getInputFields()
    {
        // These are the three result fields that showResult writes.
        return (new EditText[] {
            resultYears, resultMonths, resultDays
        });
    }

    @Override
    protected EditText[] getValueFields()
    {
        return (new EditText[] {
            startDay, startYear, endDay, endYear
        });
    }

    @Override
    protected boolean isAllEmpty()
    {
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        // Empty means both dates still equal the captured today; Calendar.MONTH and the spinner
        // positions are both zero-based.
        return day == parseField(startDay) && day == parseField(endDay) && month == startMonth.getSelectedItemPosition() && month == endMonth.getSelectedItemPosition() && year == parseField(startYear) && year == parseField(endYear);
    }

    @Override
    protected void clearAll()
    {
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        startDay.setText(formatNumber(day));
        startMonth.setSelection(month);
        startYear.setText(formatNumber(year));
        // Both dates start at today, which gives a zero span and so blank result fields.
        endDay.setText(formatNumber(day));
        endMonth.setSelection(month);
        endYear.setText(formatNumber(year));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewgroup, Bundle bundle)
    {
        return inflater.inflate(R.layout.fragment_screen_misc_date_difference, viewgroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        startDay = (EditText)view.findViewById(R.id.startDay);
        startMonth = (Spinner)view.findViewById(R.id.startMonth);
        startYear = (EditText)view.findViewById(R.id.startYear);
        endDay = (EditText)view.findViewById(R.id.endDay);
        endMonth = (Spinner)view.findViewById(R.id.endMonth);
        endYear = (EditText)view.findViewById(R.id.endYear);
        resultYears = (EditText)view.findViewById(R.id.resultYears);
        resultMonths = (EditText)view.findViewById(R.id.resultMonths);
        resultDays = (EditText)view.findViewById(R.id.resultDays);
        resultCombined = (Spinner)view.findViewById(R.id.resultCombined);
        // Must be set before clearAll, which reads it.
        calendar = Calendar.getInstance(Locale.getDefault());
        // Set up before clearAll, which formats today's day and year through it.
        getFormatter().setup(AppSettings.CalculatorSettings.getNumberFormat().getDecimalSeparator(), '\0', AppSettings.CalculatorSettings.getDecimalPlaces());
        setupSpinners();
        clearAll();
    }

    /**
     * Carries both periods from the background task to showResult; the enclosing fragment reads
     * its private fields directly.
     */
    public class DateDifferenceResult
    {

        /**
         * Span split into years, months, weeks and days.
         */
        private Period period;
        /**
         * The same span counted in days only.
         */
        private Period daysPeriod;

    }
}
