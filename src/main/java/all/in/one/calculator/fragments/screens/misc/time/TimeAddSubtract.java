/*
 * Adds an hours and minutes offset to a start time of day, or subtracts it. The start time is
 * given as hour, minute and a spinner position that decides how the hour is read. computeResult
 * turns the start into a 24-hour DateTime on a fixed date, applies the offset inside a
 * ResultSupplier passed to execute, and displayResult turns the hour of day back into the start
 * spinner's format. The defaults written by clearInput, 12:00 at position 0 with blank offsets,
 * are exactly what isInputEmpty tests for.
 */
package all.in.one.calculator.fragments.screens.misc.time;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.base.ResultFragment;
import all.in.one.calculator.fragments.screens.base.ScreenFragment;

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

import libs.common.ui.listeners.OnItemSelectedAdapter;

import org.joda.time.DateTime;

public class TimeAddSubtract extends ScreenFragment<DateTime> {

    private EditText startHour,
                     startMinute,
                     offsetHours,
                     offsetMinutes,
                     endHour,
                     endMinute;

    private Spinner startTime,
                    offsetMode,
                    endTime;

    // Converts the entered hour to 24-hour form using the AM/PM selection (position 0 = AM, 1 = PM)
    private int to24Hour(EditText from, Spinner mode) {
        // With AM, 12 becomes 0 and 7 stays 7; with PM, 3 becomes 15 and 12 stays 12. Any other
        // position passes the hour through unchanged.
        int time = (int) parseInput(from);

        switch (mode.getSelectedItemPosition()) {
            case 0: return time < 12 ? time : time == 12 ? 0 : 24;
            case 1: return time == 12 ? time : time + 12;
            default: return time;
        }
    }

    private void setupSpinners() {
        // Changing the start spinner changes both the converted hour and isInputEmpty's answer, so
        // both are refreshed.
        startTime.setOnItemSelectedListener(new OnItemSelectedAdapter() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                computeResult();
                refreshOptionsMenu();
            }
        });

        // The end spinner only shows the position chosen by displayResult.
        endTime.setEnabled(false);

        List<String> modes = new LinkedList<>();
        modes.add(getString(R.string.common_add));
        modes.add(getString(R.string.common_subtract));

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, modes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        offsetMode.setOnItemSelectedListener(new OnItemSelectedAdapter() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                computeResult();
            }
        });

        offsetMode.setAdapter(adapter);
    }

    private void computeResult() {
        // The locals offsetHours and offsetMinutes hide the fields of the same name, so the fields
        // are reached through TimeAddSubtract.this. All values are captured as finals for load.
        final int
                hour = to24Hour(startHour, startTime),
                minute = (int) parseInput(startMinute),
                offsetHours = (int) parseInput(TimeAddSubtract.this.offsetHours),
                offsetMinutes = (int) parseInput(TimeAddSubtract.this.offsetMinutes),
                mode = offsetMode.getSelectedItemPosition();

        execute(new ResultFragment.ResultSupplier<DateTime>() {
            @Override
            public DateTime load() {
                // The date part is a fixed placeholder; only the hour and minute are read back, so
                // the result wraps within a day.
                DateTime
                        start = new DateTime(0, 1, 1, hour, minute);

                switch (mode) {
                    // For example, 23:30 plus 1 hour gives 00:30 on the next day, which displays
                    // as 12:30 at position 0.
                    case 0: return start.plusHours(offsetHours).plusMinutes(offsetMinutes);
                    // Subtraction can cross back before the start date: 00:00 minus 30 minutes
                    // gives 23:30, shown as 11:30 PM when the start uses AM/PM.
                    case 1: return start.minusHours(offsetHours).minusMinutes(offsetMinutes);
                    default: return start;
                }
            }
        });
    }

    @Override
    protected void onValueReceived(int buttonId, double value) {
        if (!Double.isNaN(value)) {
            switch (buttonId) {
                case R.id.startHour:
                    // Floors, drops the sign, then limits to 0..23: -3.2 floors to -4 and becomes
                    // 4, and 30 becomes 23.
                    value = Math.max(0, Math.min(23, Math.abs(Math.floor(value))));
                    break;
                case R.id.startMinute:
                    value = Math.max(0, Math.min(59, Math.abs(Math.floor(value))));
                    break;
                // Offset fields pass through unchanged here, with no flooring, unlike the date
                // screen.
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
    protected void displayResult(DateTime result) {
        if (result != null) {
            int hour = result.getHourOfDay();
            int minute = result.getMinuteOfHour();

            // The start spinner's position decides the output form: positions 0 and 1 give a
            // 12-hour clock with AM/PM, and position 2 keeps the hour of day as it is.
            switch (startTime.getSelectedItemPosition()) {
                case 0:
                case 1:
                    endTime.setSelection(hour < 12 ? 0 : 1);

                    // Hour 0 shows as 12 AM, hours 13..23 drop by 12 (15 becomes 3 PM), and hour
                    // 12 stays 12 PM.
                    if (hour == 0) {
                        hour = 12;
                    } else if (hour > 12) {
                        hour -= 12;
                    }

                    break;
                case 2:
                    endTime.setSelection(2);
                    break;
                default:
                    break;
            }

            // Pads single digits with a leading zero, so hour 3 and minute 5 show as "03" and
            // "05".
            endHour.setText((hour < 10 ? "0" + formatNumber(hour) : formatNumber(hour)));
            endMinute.setText((minute < 10 ? "0" + formatNumber(minute) : formatNumber(minute)));
        } else {
            // With no result, the end fields mirror the start inputs, AM/PM selection included.
            endTime.setSelection(startTime.getSelectedItemPosition());
            endHour.setText(startHour.getText());
            endMinute.setText(startMinute.getText());
        }
    }

    @Override
    protected EditText[] getInputTexts() {
        return new EditText[] {
                startHour,
                startMinute,
                offsetHours,
                offsetMinutes,
        };
    }

    @Override
    protected EditText[] getReadOnlyTexts() {
        return new EditText[] {
                endHour,
                endMinute
        };
    }

    @Override
    protected boolean isInputEmpty() {
        // Matches clearInput's defaults exactly; any other start time or a typed offset makes the
        // input non-empty.
        return startTime.getSelectedItemPosition() == 0 &&
                parseInput(startHour) == 12 &&
                parseInput(startMinute) == 0 &&
                TextUtils.isEmpty(offsetHours.getText()) &&
                TextUtils.isEmpty(offsetMinutes.getText());
    }

    @Override
    protected void clearInput() {
        startTime.setSelection(0);
        startHour.setText("12");
        startMinute.setText("00");

        offsetHours.setText("");
        offsetMinutes.setText("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_misc_time_add_subtract, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        startTime = (Spinner) view.findViewById(R.id.startTime);
        startHour = (EditText) view.findViewById(R.id.startHour);
        startMinute = (EditText) view.findViewById(R.id.startMinute);

        offsetHours = (EditText) view.findViewById(R.id.offsetHours);
        offsetMinutes = (EditText) view.findViewById(R.id.offsetMinutes);
        offsetMode = (Spinner) view.findViewById(R.id.offsetMode);

        endTime = (Spinner) view.findViewById(R.id.endTime);
        endHour = (EditText) view.findViewById(R.id.endHour);
        endMinute = (EditText) view.findViewById(R.id.endMinute);

        // Only the start hour and minute get a digits-only character set; the offset fields get no
        // such filter here.
        setInputFilter(startHour, "0123456789");
        setInputFilter(startMinute, "0123456789");

        // Listeners and the adapter are set before clearInput selects position 0 and writes the
        // defaults.
        setupSpinners();
        clearInput();
    }
}
