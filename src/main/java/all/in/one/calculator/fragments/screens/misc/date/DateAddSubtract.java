/*
 * Adds a years, months and days offset to a start date, or subtracts it, and shows the resulting
 * date in end fields that cannot be edited. onInputChanged and the spinner listeners call
 * computeResult, which reads every input into final locals and passes a ResultSupplier to execute.
 * displayResult writes a DateTime into the end fields, or copies the start fields when it gets
 * null. A Calendar taken at view creation supplies today's date, which clearInput writes as the
 * default start and isInputEmpty compares against.
 */
package all.in.one.calculator.fragments.screens.misc.date;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.base.ResultFragment;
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

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import libs.common.ui.listeners.OnItemSelectedAdapter;

import org.joda.time.DateTime;

public class DateAddSubtract extends ScreenFragment<DateTime> {

    private EditText startDay,startYear,offsetYears;
    private EditText offsetMonths,offsetDays, endDay;
    private EditText endYear;
    private Spinner startMonth;
    private Spinner offsetMode;
    private Spinner endMonth;

    /**
     * Set once in onViewCreated and never advanced here, so the default start date stays the day
     * the screen was opened.
     */
    private Calendar calendar;

    private void setupSpinners() {
        // isInputEmpty compares the month selection, so a start-month change can change that
        // answer; the options menu is refreshed as well as the result.
        startMonth.setOnItemSelectedListener(new OnItemSelectedAdapter() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                computeResult();
                refreshOptionsMenu();
            }
        });

        // The end month is output only: displayResult sets its position from the computed date.
        endMonth.setEnabled(false);

        List<String> modes = new LinkedList<>();
        modes.add(getString(R.string.common_add));
        modes.add(getString(R.string.common_subtract));

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, modes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // The add/subtract choice plays no part in isInputEmpty, so this listener only recomputes.
        offsetMode.setOnItemSelectedListener(new OnItemSelectedAdapter() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                computeResult();
            }
        });

        offsetMode.setAdapter(adapter);
    }

    private void computeResult() {
        // All inputs are read here, before execute, so load works from these captured values.
        // Spinner positions are 0-based, so position 0 becomes month 1; mode 0 adds and mode 1
        // subtracts.
        final int
                day = (int) parseInput(startDay),
                month = startMonth.getSelectedItemPosition() + 1,
                year = (int) parseInput(startYear),
                yearsOffset = (int) parseInput(offsetYears),
                monthsOffset = (int) parseInput(offsetMonths),
                daysOffset = (int) parseInput(offsetDays),
                mode = offsetMode.getSelectedItemPosition();

        execute(new ResultFragment.ResultSupplier<DateTime>() {
            @Override
            public DateTime load() {
                // Joda rejects a day past the month's end, for example day 31 with month 4, even
                // though the start-day clamp allows up to 31.
                DateTime start = new DateTime(year, month, day, 0, 0);

                switch (mode) {
                    case 0:
                        // The order matters, because plusMonths clamps to the month's last day: 31
                        // Jan 2021 plus one month is 28 Feb, and then plus one day gives 1 Mar.
                        return start.plusYears(yearsOffset).plusMonths(monthsOffset).plusDays(daysOffset);
                    case 1:
                        return start.minusYears(yearsOffset).minusMonths(monthsOffset).minusDays(daysOffset);
                    default:
                        return start;
                }
            }
        });
    }

    @Override
    protected void onValueReceived(int buttonId, double value) {
        if (!Double.isNaN(value)) {
            switch (buttonId) {
                case R.id.startDay:
                    // Floors, drops the sign, then limits to 1..31: -4.7 floors to -5, becomes 5
                    // and stays 5, while 45 becomes 31.
                    value = Math.max(1, Math.min(31, Math.abs(Math.floor(value))));
                    break;
                default:
                    // Every other field, including the offsets and the year, is only floored: 2.9
                    // becomes 2 and -2.1 becomes -3.
                    value = Math.floor(value);
                    break;
            }
        }

        super.onValueReceived(buttonId, value);
    }

    @Override
    protected void onInputChanged(EditText editText) {
        computeResult();
    }

    @Override
    protected void displayResult(DateTime result) {
        if(result != null) {
            endDay.setText(formatNumber(result.getDayOfMonth()));
            // Joda months are 1..12 and spinner positions are 0..11, hence the minus one.
            endMonth.setSelection(result.getMonthOfYear() - 1);
            endYear.setText(formatNumber(result.getYear()));

        } else {
            // With no result, the end fields copy the start date so they never show a stale
            // answer.
            endDay.setText(startDay.getText());
            endMonth.setSelection(startMonth.getSelectedItemPosition());
            endYear.setText(startYear.getText());
        }
    }

    @Override
    protected EditText[] getInputTexts() {
        return new EditText[] {
                startDay,
                startYear,
                offsetYears,
                offsetMonths,
                offsetDays
        };
    }

    @Override
    protected EditText[] getReadOnlyTexts() {
        return new EditText[] {
                endDay,
                endYear
        };
    }

    @Override
    protected boolean isInputEmpty() {
        // Calendar.MONTH is 0-based like the spinner position, so the two compare directly; the
        // input counts as empty only when it matches clearInput's defaults exactly.
        return calendar.get(Calendar.DAY_OF_MONTH) == parseInput(startDay) &&
               calendar.get(Calendar.MONTH) == startMonth.getSelectedItemPosition() &&
               calendar.get(Calendar.YEAR)  == parseInput(startYear) &&
               TextUtils.isEmpty(offsetYears.getText()) &&
               TextUtils.isEmpty(offsetMonths.getText()) &&
               TextUtils.isEmpty(offsetDays.getText());
    }

    @Override
    protected void clearInput() {
        startDay.setText(formatNumber(calendar.get(Calendar.DAY_OF_MONTH)));
        startMonth.setSelection(calendar.get(Calendar.MONTH));
        startYear.setText(formatNumber(calendar.get(Calendar.YEAR)));

        offsetYears.setText("");
        offsetMonths.setText("");
        offsetDays.setText("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_misc_date_add_subtract, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        startDay = (EditText) view.findViewById(R.id.startDay);
        startMonth = (Spinner) view.findViewById(R.id.startMonth);
        startYear = (EditText) view.findViewById(R.id.startYear);

        offsetYears = (EditText) view.findViewById(R.id.offsetYears);
        offsetMonths = (EditText) view.findViewById(R.id.offsetMonths);
        offsetDays = (EditText) view.findViewById(R.id.offsetDays);
        offsetMode = (Spinner) view.findViewById(R.id.offsetMode);

        endDay = (EditText) view.findViewById(R.id.endDay);
        endMonth = (Spinner) view.findViewById(R.id.endMonth);
        endYear = (EditText) view.findViewById(R.id.endYear);

        // Must be created before clearInput, which reads it for today's day, month and year.
        calendar = Calendar.getInstance(Locale.getDefault());

        // The formatter is set up before clearInput, because clearInput formats the start day and
        // year with it.
        getFormatter().configure(AppSettings.BillingState.getInstance().getDecimalSeparator(), '\0', AppSettings.BillingState.getPrecision());

        // The spinners get their listeners and adapter before clearInput sets the start month.
        setupSpinners();
        clearInput();
    }
}
