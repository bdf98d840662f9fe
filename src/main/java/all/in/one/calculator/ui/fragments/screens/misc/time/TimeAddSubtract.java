/*
 * Adds hours and minutes to a clock time, or takes them away, and shows the resulting time of day
 * in end fields the user cannot edit. The end fields use 12-hour or 24-hour form to match the
 * start spinner. calculate() turns the start hour into a 24-hour value with toHourOffset, copies
 * the offsets into final locals and hands a BackgroundTask to attachListener. The task shifts a
 * Joda DateTime fixed on 1 January of year 0, and showResult turns its hour back into the start
 * spinner's form. Only the hour and minute are shown, so any shift wraps around the clock. Edits
 * and spinner changes each rerun calculate().
 */
package all.in.one.calculator.ui.fragments.screens.misc.time;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.fragments.base.ResultFragment;
import all.in.one.calculator.ui.fragments.screens.base.ScreenFragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

public class TimeAddSubtract extends ScreenFragment<DateTime>
{

    private Spinner startTime;
    private EditText startHour;
    private EditText startMinute;
    private EditText offsetHours;
    private EditText offsetMinutes;
    private Spinner offsetMode;
    private Spinner endTime;
    private EditText endHour;
    private EditText endMinute;

    // Converts the entered hour to a 24-hour value using the AM/PM/24h spinner
    private int toHourOffset(EditText edittext, Spinner spinner)
    {
        // Position 0 turns 12 into 0 (midnight) and passes 1–11 through. Position 1 adds 12 to
        // 1–11, so 3 becomes 15, while 12 stays 12 (noon). Position 2 passes the value through
        // unchanged.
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
            case 1:
                if (i != 12)
                    return i + 12;
                break;
        }
        return i;
    }

    private void setupSpinners(){
        startTime.setOnItemSelectedListener(new SimpleItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView adapterview, View view, int i, long l)
            {
                calculate();
                refreshMenu();
            }
        });

        // The end time spinner only displays the result, so touches are swallowed
        endTime.setOnTouchListener(new android.view.View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionevent)
            {
                return true;
            }
        });
        // Position 0 is add and position 1 is subtract, the order the switch in computeResult
        // expects.
        List list = new LinkedList();
        list.add(getString(R.string.common_add));
        list.add(getString(R.string.common_subtract));
        ArrayAdapter spinneradapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, list);
        spinneradapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        offsetMode.setOnItemSelectedListener(new SimpleItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView adapterview, View view, int i, long l)
            {
                calculate();
            }
        });

        offsetMode.setAdapter(spinneradapter);
    }

    private void calculate(){
        // Read into finals so the background task needs no view access; the casts truncate the
        // double that parseField returns.
        final int hour = toHourOffset(startHour, startTime);
        final int minute = (int)parseField(startMinute);
        final int hours = (int)parseField(offsetHours);
        final int minutes = (int)parseField(offsetMinutes);
        final int mode = offsetMode.getSelectedItemPosition();
        attachListener(new ResultFragment.BackgroundTask() {

            @Override
            public Object compute()

            {
                return computeResult();
            }

            public DateTime computeResult()
            {
                // 1 January of year 0 is only a fixed base; crossing midnight changes the date,
                // which is never shown.
                DateTime datetime = new DateTime(0, 1, 1, hour, minute);
                DateTime returnValue;
                switch (mode)
                {
                    case 0:
                        // Example: 23:30 plus 1 hour 45 minutes gives 01:15 on 2 January, which is
                        // shown as 01:15.
                        returnValue = datetime.plusHours(hours).plusMinutes(minutes);
                        break;
                    case 1:
                        returnValue = datetime.minusHours(hours).minusMinutes(minutes);
                        break;
                    default:
                        // No selection (position -1) leaves the time unchanged.
                        returnValue = datetime;
                }
                return returnValue;
            }
        });
    }

    @Override
    protected void onValueResult(int i, double d)
    {
        if (!Double.isNaN(d))
        {
            switch (i)
            {
                default:
                    break;

                // The start hour is floored, loses its sign and is clamped to 0–23, so 25.7
                // becomes 23. The offset fields fall to default and pass through untouched until
                // the int cast in calculate.
                case R.id.startHour:
                    d = Math.max(0.0D, Math.min(23D, Math.abs(Math.floor(d))));
                    break;

                case R.id.startMinute:
                    // The start minute is clamped the same way, to 0–59.
                    d = Math.max(0.0D, Math.min(59D, Math.abs(Math.floor(d))));
                    break;
            }
        }
        super.onValueResult(i, d);
    }

    @Override
    protected void onFieldChanged(EditText edittext)
    {
        calculate();
    }

    @Override
    protected void showResult(DateTime datetime)
    {
        if (datetime != null)
        {
            int j = datetime.getHourOfDay();
            int k = datetime.getMinuteOfHour();
            int i;
            switch (startTime.getSelectedItemPosition())
            {
                case 0:
                case 1:
                    // Hours 12–23 select position 1. The 12-hour figure maps 0 to 12 and lowers
                    // 13–23 by 12, so hour 15 shows as 3 on position 1 and hour 0 shows as 12 on
                    // position 0.
                    endTime.setSelection(j >= 12 ? 1 : 0);
                    if (j != 0)
                    {
                        if (j <= 12)
                            i = j;
                        else
                            i = j - 12;
                    } else
                    {
                        i = 12;
                    }
                    break;
                case 2:
                    // The 24-hour form keeps the hour as it is.
                    endTime.setSelection(2);
                    i = j;
                    break;
                default:
                    i = j;
                    break;
            }
            String s;
            String s1;
            // Values below 10 get a leading zero, so 5 shows as 05; minutes are padded the same
            // way.
            if (i < 10)
                s = (new StringBuilder()).append("0").append(formatNumber((double) i)).toString();
            else
                s = formatNumber((double) i);
            endHour.setText(s);
            if (k < 10)
                s1 = (new StringBuilder()).append("0").append(formatNumber((double) k)).toString();
            else
                s1 = formatNumber((double) k);
            endMinute.setText(s1);
        } else
        {
            // With no result, the end fields echo the start time as entered.
            endTime.setSelection(startTime.getSelectedItemPosition());
            endHour.setText(startHour.getText());
            endMinute.setText(startMinute.getText());
        }
    }

    @Override
    protected EditText[] getInputFields()
    {
        return (new EditText[] {
            endHour, endMinute
        });
    }

    @Override
    protected EditText[] getValueFields()
    {
        return (new EditText[] {
            startHour, startMinute, offsetHours, offsetMinutes
        });
    }

    @Override
    protected boolean isAllEmpty()
    {
        // True only for the exact defaults that clearAll writes, with both offsets blank.
        return startTime.getSelectedItemPosition() == 0 && parseField(startHour) == 12D && parseField(startMinute) == 0.0D && TextUtils.isEmpty(offsetHours.getText()) && TextUtils.isEmpty(offsetMinutes.getText());
    }

    @Override
    protected void clearAll()
    {
        startTime.setSelection(0);
        // toHourOffset turns 12 on position 0 into hour 0, so the default start is midnight.
        startHour.setText("12");
        startMinute.setText("00");
        offsetHours.setText("");
        offsetMinutes.setText("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewgroup, Bundle bundle)
    {
        return inflater.inflate(R.layout.fragment_screen_misc_time_add_subtract, viewgroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        startTime = (Spinner)view.findViewById(R.id.startTime);
        startHour = (EditText)view.findViewById(R.id.startHour);
        startMinute = (EditText)view.findViewById(R.id.startMinute);
        offsetHours = (EditText)view.findViewById(R.id.offsetHours);
        offsetMinutes = (EditText)view.findViewById(R.id.offsetMinutes);
        offsetMode = (Spinner)view.findViewById(R.id.offsetMode);
        endTime = (Spinner)view.findViewById(R.id.endTime);
        endHour = (EditText)view.findViewById(R.id.endHour);
        endMinute = (EditText)view.findViewById(R.id.endMinute);
        // The hour and minute fields get the digits 0–9 as their character set through
        // applyFilter.
        applyFilter(startHour, "0123456789");
        applyFilter(startMinute, "0123456789");
        // Listeners are attached before clearAll resets the start spinner, so that reset may start
        // a first calculation.
        setupSpinners();
        clearAll();
    }
}
