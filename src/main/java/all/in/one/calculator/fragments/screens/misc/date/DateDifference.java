/*
 * Computes the span between two calendar dates and shows it in years, months and days. Each date
 * is entered as day and year text plus a month spinner. Any input edit or spinner change calls
 * computeResult, which reads the fields into final ints and hands execute a supplier that builds
 * two Joda periods from them. displayResult then fills the read-only fields. A yes/no spinner
 * chooses between a calendar breakdown and a combined view, where each field holds the whole span
 * in that unit. Both dates start as the captured current day, and isInputEmpty treats that state
 * as empty.
 */
package all.in.one.calculator.fragments.screens.misc.date;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.base.ResultFragment;
import all.in.one.calculator.fragments.screens.base.ScreenFragment;
import all.in.one.calculator.settings.AppSettings;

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

import libs.common.ui.listeners.OnItemSelectedAdapter;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.jscience.physics.amount.Amount;

public class DateDifference extends ScreenFragment<DateDifference.DifferenceResult> {

    private EditText startDay;
    private EditText startYear;
    private EditText endDay;
    private EditText endYear;
    private EditText resultYears;
    private EditText resultMonths;
    private EditText resultDays;
    private Spinner resultCombined;

    private Spinner startMonth;
    private Spinner endMonth;

    /**
     * Read once in onViewCreated, so "today" for clearing and for the emptiness check is the
     * moment the view was created, not the current day.
     */
    private Calendar calendar;

    /**
     * Month spinners both recompute and refresh the options menu, while the combined-mode spinner
     * only recomputes. Its two entries put yes at position 0, which displayResult reads as
     * combined mode.
     */
    private void setupSpinners() {
        OnItemSelectedAdapter listener = new OnItemSelectedAdapter() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                computeResult();
                refreshOptionsMenu();
            }
        };

        startMonth.setOnItemSelectedListener(listener);
        endMonth.setOnItemSelectedListener(listener);

        List<String> modes = new LinkedList<>();
        modes.add(getString(R.string.common_yes));
        modes.add(getString(R.string.common_no));

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, modes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        resultCombined.setOnItemSelectedListener(new OnItemSelectedAdapter() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                computeResult();
            }
        });

        resultCombined.setAdapter(adapter);
    }

    private void computeResult() {
        // Spinner positions are 0-based while Joda months run 1 to 12, hence the +1. Values are
        // read here into finals, so the supplier below works on a snapshot of the fields instead
        // of reading views itself.
        final int
                startDayValue = (int) parseInput(startDay),
                startMonthValue = startMonth.getSelectedItemPosition() + 1,
                startYearValue = (int) parseInput(startYear),
                endDayValue = (int) parseInput(endDay),
                endMonthValue = endMonth.getSelectedItemPosition() + 1,
                endYearValue = (int) parseInput(endYear);

        execute(new ResultFragment.ResultSupplier<DifferenceResult>() {
            @Override
            public DifferenceResult load() {
                DateTime
                        start = new DateTime(startYearValue, startMonthValue, startDayValue, 0, 0),
                        end = new DateTime(endYearValue, endMonthValue, endDayValue, 0, 0);

                DifferenceResult result = new DifferenceResult();
                // The standard period type splits the span into years, months, weeks and days, so
                // weeks have to be folded back into days when shown.
                result.period = new Period(start, end);
                // The days-only type gives the total day count used by combined mode. Example:
                // 2020-01-01 to 2020-03-20 gives a period of 2 months, 2 weeks and 5 days, and a
                // daysPeriod of 79 days.
                result.daysPeriod = new Period(start, end, PeriodType.days());
                return result;
            }
        });
    }

    @Override
    protected void onValueReceived(int buttonId, double value) {
        // NaN is passed on untouched. Day fields are floored, made positive and clamped to 1..31,
        // e.g. -3.7 becomes 4 and 45.2 becomes 31. Every other button, such as a year, is only
        // floored.
        if (!Double.isNaN(value)) {
            switch (buttonId) {
                case R.id.endDay:
                case R.id.startDay:
                    value = Math.max(1, Math.min(31, Math.abs(Math.floor(value))));
                    break;
                default:
                    value = Math.floor(value);
                    break;
            }
        }

        super.onValueReceived(buttonId, value);
    }

    @Override
    protected void displayResult(DifferenceResult result) {
        if(result != null) {
            // Absolute values make the result the same whichever date comes first. Weeks from the
            // standard period are added back, so 2 weeks and 5 days show as 19 days.
            double
                    years = Math.abs(result.period.getYears()),
                    months = Math.abs(result.period.getMonths()),
                    days = Math.abs(result.period.getDays()) + Math.abs(result.period.getWeeks() * 7);

            // Combined mode: express the whole span in each unit separately
            if (resultCombined.getSelectedItemPosition() == 0) {
                // Summing in JScience units and reading back per unit gives fractional totals,
                // e.g. 1 year 6 months reads as about 1.5 years and about 18 months. Days are then
                // replaced by the exact count from daysPeriod rather than a converted figure.
                Amount amount = Amount
                        .valueOf(years, NonSI.YEAR)
                        .plus(Amount.valueOf(months, NonSI.MONTH))
                        .plus(Amount.valueOf(days, NonSI.DAY));

                years = amount.doubleValue(NonSI.YEAR);
                months = amount.doubleValue(NonSI.MONTH);
                days = Math.abs(result.daysPeriod.getDays());
            }

            // A zero component leaves its field blank instead of showing 0.
            resultYears.setText(years > 0 ? formatNumber(years) : "");
            resultMonths.setText(months > 0 ? formatNumber(months) : "");
            resultDays.setText(days > 0 ? formatNumber(days) : "");

        } else {
            resultYears.setText("");
            resultMonths.setText("");
            resultDays.setText("");
        }
    }

    @Override
    protected void onInputChanged(EditText editText) {
        computeResult();
    }

    @Override
    protected EditText[] getInputTexts() {
        return new EditText[] {
                startDay,
                startYear,
                endDay,
                endYear
        };
    }

    @Override
    protected EditText[] getReadOnlyTexts() {
        return new EditText[] {
                resultYears,
                resultMonths,
                resultDays
        };
    }

    @Override
    protected boolean isInputEmpty() {
        // Calendar.MONTH is 0-based like the spinner positions, so there is no +1 here, unlike
        // computeResult. Input counts as empty only while both dates still equal the day captured
        // in calendar.
        int
                currentDay = calendar.get(Calendar.DAY_OF_MONTH),
                currentMonth = calendar.get(Calendar.MONTH),
                currentYear = calendar.get(Calendar.YEAR);

        return  currentDay == parseInput(startDay) &&
                currentDay == parseInput(endDay) &&
                currentMonth == startMonth.getSelectedItemPosition() &&
                currentMonth == endMonth.getSelectedItemPosition() &&
                currentYear == parseInput(startYear) &&
                currentYear == parseInput(endYear);
    }

    @Override
    protected void clearInput() {
        int
                currentDay = calendar.get(Calendar.DAY_OF_MONTH),
                currentMonth = calendar.get(Calendar.MONTH),
                currentYear = calendar.get(Calendar.YEAR);

        // Resets both dates to the captured day, which is exactly the state isInputEmpty checks
        // for and gives a zero span.
        startDay.setText(formatNumber(currentDay));
        startMonth.setSelection(currentMonth);
        startYear.setText(formatNumber(currentYear));
        endDay.setText(formatNumber(currentDay));
        endMonth.setSelection(currentMonth);
        endYear.setText(formatNumber(currentYear));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_misc_date_difference, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound first because setupSpinners and clearInput both use these fields.
        startDay = (EditText) view.findViewById(R.id.startDay);
        startMonth = (Spinner) view.findViewById(R.id.startMonth);
        startYear = (EditText) view.findViewById(R.id.startYear);
        endDay = (EditText) view.findViewById(R.id.endDay);
        endMonth = (Spinner) view.findViewById(R.id.endMonth);
        endYear = (EditText) view.findViewById(R.id.endYear);
        resultYears = (EditText) view.findViewById(R.id.resultYears);
        resultMonths = (EditText) view.findViewById(R.id.resultMonths);
        resultDays = (EditText) view.findViewById(R.id.resultDays);
        resultCombined = (Spinner) view.findViewById(R.id.resultCombined);

        calendar = Calendar.getInstance(Locale.getDefault());

        // The formatter is configured before clearInput writes the first values through
        // formatNumber.
        getFormatter().configure(AppSettings.BillingState.getInstance().getDecimalSeparator(), '\0', AppSettings.BillingState.getPrecision());

        setupSpinners();
        clearInput();
    }

    /**
     * Holds two views of the same span: period for the calendar breakdown and daysPeriod for the
     * total day count.
     */
    public class DifferenceResult {
        private Period period;
        private Period daysPeriod;
    }
}
