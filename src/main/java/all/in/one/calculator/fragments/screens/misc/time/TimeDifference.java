/*
 * Computes the time between two clock times and shows it in hours and minutes. Each time is
 * entered as 12-hour hour and minute fields with an AM/PM spinner. Edits and spinner changes call
 * computeResult, which converts the hours to 24-hour form and places both times on a fixed day. It
 * moves the end to the following day when it is earlier than the start, then passes a Joda Period
 * supplier to execute. displayResult shows either the hour and minute parts or, in combined mode,
 * the whole span in each unit. The default 12:00 AM to 12:00 AM state counts as empty.
 */
package all.in.one.calculator.fragments.screens.misc.time;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.base.ResultFragment;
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

import libs.common.ui.listeners.OnItemSelectedAdapter;

import org.joda.time.DateTime;
import org.joda.time.Period;

public class TimeDifference extends ScreenFragment<Period> {

    private Spinner startTime,
                    endTime,
                    resultCombined;

    private EditText startHour,
                     startMinute,
                     endHour,
                     endMinute,
                     resultHours,
                     resultMinutes;

    // Converts the entered hour to 24-hour form using the AM/PM selection (position 0 = AM, 1 = PM)
    private int to24Hour(EditText from, Spinner mode) {
        // Examples: 12 AM gives 0, 9 AM stays 9, 12 PM stays 12 and 3 PM gives 15. A spinner
        // position other than 0 or 1 returns the hour as typed.
        int time = (int) parseInput(from);

        switch (mode.getSelectedItemPosition()) {
            case 0: return time < 12 ? time : time == 12 ? 0 : 24;
            case 1: return time == 12 ? time : time + 12;
            default: return time;
        }
    }

    /**
     * The AM/PM spinners recompute and refresh the options menu. The yes/no spinner only
     * recomputes, and its position 0 (yes) selects combined mode in displayResult.
     */
    private void setupSpinners() {
        OnItemSelectedAdapter listener = new OnItemSelectedAdapter() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                computeResult();
                refreshOptionsMenu();
            }
        };

        startTime.setOnItemSelectedListener(listener);
        endTime.setOnItemSelectedListener(listener);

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
        // The locals share names with the fields, so the fields are reached through this or
        // TimeDifference.this. Values are read now and captured as finals for the supplier.
        final int
                startHour = to24Hour(this.startHour, this.startTime),
                startMinute = (int) parseInput(this.startMinute),
                endHour = to24Hour(TimeDifference.this.endHour, TimeDifference.this.endTime),
                endMinute = (int) parseInput(TimeDifference.this.endMinute);

        execute(new ResultFragment.ResultSupplier<Period>() {
            @Override
            public Period load() {
                // An end time earlier than the start time falls on the next day
                int offset = startHour == endHour ? endMinute < startMinute ? 2 : 1 : endHour < startHour ? 2 : 1;

                // offset is the end's day of month: 1 keeps it on the same day and 2 moves it to
                // the next. Example: 22:30 to 01:15 puts the end on day 2, giving 2 hours 45
                // minutes, while equal times stay on day 1 with a zero span. The span stays under
                // 24 hours, so the standard period never gets a day part.
                DateTime
                        start = new DateTime(0, 1, 1, startHour, startMinute),
                        end = new DateTime(0, 1, offset, endHour, endMinute);

                // plusSeconds adds only to the seconds field without normalising, so the hours and
                // minutes read by displayResult are unchanged.
                return new Period(start, end).plusSeconds(1);
            }
        });
    }

    @Override
    protected void onValueReceived(int buttonId, double value) {
        // Hours are clamped to 0..23 and minutes to 0..59 after flooring and dropping the sign,
        // e.g. 75.9 minutes becomes 59. Other buttons and NaN pass through unchanged, without
        // flooring.
        if (!Double.isNaN(value)) {
            switch (buttonId) {
                case R.id.startHour:
                case R.id.endHour:
                    value = Math.max(0, Math.min(23, Math.abs(Math.floor(value))));
                    break;
                case R.id.startMinute:
                case R.id.endMinute:
                    value = Math.max(0, Math.min(59, Math.abs(Math.floor(value))));
                    break;
                default:break;
            }
        }

        super.onValueReceived(buttonId, value);
    }

    @Override
    protected void onInputChanged(EditText editText) {
        computeResult();
    }

    @Override
    protected void displayResult(Period result) {
        if (result != null) {
            // The period built in computeResult is never negative, because the end is always at or
            // after the start.
            double
                    hours = Math.abs(result.getHours()),
                    minutes = Math.abs(result.getMinutes());

            // Combined mode: express the whole span in each unit separately
            if (resultCombined.getSelectedItemPosition() == 0) {
                // Example: 2 hours 45 minutes shows as 2.75 hours and 165 minutes. The minutes are
                // rebuilt from result rather than from hours, because hours has just been
                // overwritten with the fractional total.
                hours = (hours * 60 + minutes) / 60;
                minutes += (Math.abs(result.getHours()) * 60);
            }

            // A zero value leaves its field blank.
            resultHours.setText(hours > 0 ? formatNumber(hours) : "");
            resultMinutes.setText(minutes > 0 ? formatNumber(minutes) : "");
        } else {
            resultHours.setText("");
            resultMinutes.setText("");
        }
    }

    @Override
    protected EditText[] getInputTexts() {
        return new EditText[] {
                startHour,
                startMinute,
                endHour,
                endMinute
        };
    }

    @Override
    protected EditText[] getReadOnlyTexts() {
        return new EditText[] {
                resultHours,
                resultMinutes
        };
    }

    @Override
    protected boolean isInputEmpty() {
        // Matches exactly the state clearInput sets: AM on both spinners, with hour 12 and minute
        // 0 on both sides.
        return  startTime.getSelectedItemPosition() == 0 &&
                endTime.getSelectedItemPosition() == 0 &&
                parseInput(startHour) == 12 &&
                parseInput(endHour) == 12 &&
                parseInput(startMinute) == 0 &&
                parseInput(endMinute) == 0;
    }

    @Override
    protected void clearInput() {
        // 12:00 AM converts to hour 0 for both times, so the defaults give a zero span.
        startTime.setSelection(0);
        startHour.setText("12");
        startMinute.setText("00");
        endTime.setSelection(0);
        endHour.setText("12");
        endMinute.setText("00");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_misc_time_difference, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are bound before setupSpinners and clearInput, which both use these fields.
        startTime = (Spinner) view.findViewById(R.id.startTime);
        startHour = (EditText) view.findViewById(R.id.startHour);
        startMinute = (EditText) view.findViewById(R.id.startMinute);

        endTime = (Spinner) view.findViewById(R.id.endTime);
        endHour = (EditText) view.findViewById(R.id.endHour);
        endMinute = (EditText) view.findViewById(R.id.endMinute);

        resultHours = (EditText) view.findViewById(R.id.resultHours);
        resultMinutes = (EditText) view.findViewById(R.id.resultMinutes);
        resultCombined = (Spinner) view.findViewById(R.id.resultCombined);

        setInputFilter(startHour, "0123456789");
        setInputFilter(startMinute, "0123456789");
        setInputFilter(endHour, "0123456789");
        setInputFilter(endMinute, "0123456789");

        setupSpinners();
        clearInput();
    }
}
