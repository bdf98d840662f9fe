/*
 * Works out the time from a start clock time to an end clock time and shows it as hours and
 * minutes, either split or combined. An end time earlier than the start counts as falling on the
 * next day. Both entered hours pass through toHourOffset to become 24-hour values. calculate()
 * then copies them into final locals and passes a BackgroundTask to attachListener; the task
 * returns a Joda Period, and showResult writes it. Any edit or spinner change reruns calculate().
 */
package all.in.one.calculator.ui.fragments.screens.misc.time;

import all.in.one.calculator.R;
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

import java.util.LinkedList;
import java.util.List;

import libs.common.ui.listeners.SimpleItemSelectedListener;

import org.joda.time.DateTime;
import org.joda.time.Period;

public class TimeDifference extends ScreenFragment<Period>
{

    private Spinner startTime;
    private EditText startHour;
    private EditText startMinute;
    private Spinner endTime;
    private EditText endHour;
    private EditText endMinute;
    private EditText resultHours;
    private EditText resultMinutes;
    private Spinner resultCombined;

    // Converts the entered hour to a 24-hour value using the AM/PM/24h spinner
    private int toHourOffset(EditText edittext, Spinner spinner)
    {
        // Position 0 turns 12 into 0, position 1 adds 12 to 1–11 (so 7 becomes 19), and position 2
        // keeps the value as entered.
        int i = (int)parseField(edittext);
        switch (spinner.getSelectedItemPosition())
        {
            case 0:
                if (i >= 12)
                    if (i == 12)
                        return 0;
                    else
                        return 24;
                break;
            case 1      :
                if (i != 12)
                    return i + 12;
                break;
        }
        return i;
    }

    private void setupSpinners()
    {
        SimpleItemSelectedListener onItemSelectedListener = new SimpleItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView adapterview, View view, int i, long l)
            {
                calculate();
                refreshMenu();
            }
        };

        startTime.setOnItemSelectedListener(onItemSelectedListener);
        endTime.setOnItemSelectedListener(onItemSelectedListener);
        // Position 0 ("yes") picks the combined display in showResult; position 1 shows hours and
        // minutes as separate parts.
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
        // Read into finals before the task is built, so compute() reads no views.
        final int hour = toHourOffset(startHour, startTime);
        final int minute = (int)parseField(startMinute);
        final int endHourOffset = toHourOffset(endHour, endTime);
        final int toMinute = (int)parseField(endMinute);
        attachListener(new ResultFragment.BackgroundTask() {
            @Override
            public Object compute()
            {
                return computeResult();
            }

            public Period computeResult()
            {
                int j;
                // An end time before the start time falls on the next day
                if (hour == endHourOffset ? toMinute < minute : endHourOffset < hour)
                    j = 2;
                else
                    j = 1;
                // Example: start 22:00 and end 01:30 take the next-day branch and give 3 hours 30
                // minutes; equal times stay on day 1 and give zero. The end is never more than a
                // day later, so the span stays under 24 hours.
                DateTime datetime = new DateTime(0, 1, 1, hour, minute);
                DateTime datetime1 = new DateTime(0, 1, j, endHourOffset, toMinute);
                return (new Period(datetime, datetime1)).plusSeconds(1);
            }
        });
    }

    @Override
    protected void onValueResult(int i, double d)
    {
        if (!Double.isNaN(d))
            switch (i)
            {
                default:
                    break;

                case R.id.endHour:
                case R.id.startHour:
                    // Hours are floored, lose their sign and are clamped to 0–23, and minutes are
                    // clamped to 0–59; the default case leaves any other id as it is.
                    d = Math.max(0.0D, Math.min(23D, Math.abs(Math.floor(d))));
                    break;

                case R.id.endMinute:
                case R.id.startMinute:
                    d = Math.max(0.0D, Math.min(59D, Math.abs(Math.floor(d))));
                    break;
            }
        super.onValueResult(i, d);
    }

    @Override
    protected void onFieldChanged(EditText edittext)
    {
        calculate();
    }

    @Override
    protected void showResult(Period period)
    {
        if (period != null)
        {
            double d = Math.abs(period.getHours());
            double d1 = Math.abs(period.getMinutes());
            // Combined mode expresses the whole span in each unit
            if (resultCombined.getSelectedItemPosition() == 0)
            {
                // Combined mode turns the hours into a fraction and the minutes into a total, so 3
                // h 30 min shows as 3.5 hours and 210 minutes.
                double d2 = (60D * d + d1) / 60D;
                d1 = (double)(Math.abs(period.getHours()) * 60) + d1;
                d = d2;
            }
            // A zero part leaves its field blank, so equal times blank both fields.
            resultHours.setText(d > 0.0D ? formatNumber(d) : "");
            resultMinutes.setText(d1 > 0.0D ? formatNumber(d1) : "");
        } else
        {
            resultHours.setText("");
            resultMinutes.setText("");
        }
    }

    @Override
    protected EditText[] getInputFields()
    {
        return (new EditText[] {
            resultHours, resultMinutes
        });
    }

    @Override
    protected EditText[] getValueFields()
    {
        return (new EditText[] {
            startHour, startMinute, endHour, endMinute
        });
    }

    @Override
    protected boolean isAllEmpty()
    {
        // True only for the clearAll defaults: both spinners at 0 and both times at 12:00.
        return startTime.getSelectedItemPosition() == 0 && endTime.getSelectedItemPosition() == 0 && parseField(startHour) == 12D && parseField(endHour) == 12D && parseField(startMinute) == 0.0D && parseField(endMinute) == 0.0D;
    }

    @Override
    protected void clearAll()
    {
        startTime.setSelection(0);
        // toHourOffset turns 12 on position 0 into hour 0, so both times start at midnight and the
        // span is zero.
        startHour.setText("12");
        startMinute.setText("00");
        endTime.setSelection(0);
        endHour.setText("12");
        endMinute.setText("00");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewgroup, Bundle bundle)
    {
        return inflater.inflate(R.layout.fragment_screen_misc_time_difference, viewgroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        startTime = (Spinner)view.findViewById(R.id.startTime);
        startHour = (EditText)view.findViewById(R.id.startHour);
        startMinute = (EditText)view.findViewById(R.id.startMinute);
        endTime = (Spinner)view.findViewById(R.id.endTime);
        endHour = (EditText)view.findViewById(R.id.endHour);
        endMinute = (EditText)view.findViewById(R.id.endMinute);
        resultHours = (EditText)view.findViewById(R.id.resultHours);
        resultMinutes = (EditText)view.findViewById(R.id.resultMinutes);
        resultCombined = (Spinner)view.findViewById(R.id.resultCombined);
        // All four hour and minute fields get the digits 0–9 as their character set through
        // applyFilter.
        applyFilter(startHour, "0123456789");
        applyFilter(startMinute, "0123456789");
        applyFilter(endHour, "0123456789");
        applyFilter(endMinute, "0123456789");
        setupSpinners();
        clearAll();
    }
}
