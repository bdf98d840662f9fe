/*
 * Shows the time between two dates and between two times of day, with each pair chosen through
 * date and time picker dialogs. Four Calendar fields hold the chosen instants, and the picker
 * callbacks update them. updateDateFields or updateTimeFields then refreshes the button labels and
 * submits a background task that builds a Joda Period. The Period comes back as message 3004 or
 * 3005, and handleMessage turns it into non-negative year, month, day, hour and minute outputs for
 * the date tab and the time tab. The calendars must exist before the view is bound, so onCreate
 * builds them and restores saved instants when a bundle is present.
 */
package all.in.one.calculator.fragments.screens.misc;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.base.TabbedScreenFragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

import libs.common.messaging.handler.MessageRegistry;
import libs.common.utils.BackgroundTasks;
import libs.common.utils.UiUtils;

import org.joda.time.DateTime;
import org.joda.time.Period;

public class ElapsedTime extends TabbedScreenFragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    private Button startDateButton, startTimeButton, endDateButton, endTimeButton;
    private EditText yearOutput, monthOutput, dayOutput, hourOutput, minuteOutput;
    private DatePickerDialog startDatePicker, endDatePicker;
    private TimePickerDialog startTimePicker, endTimePicker;

    /**
     * Four instants edited by the pickers: the date tab uses the date pair and the time tab the
     * time pair. They are saved as milliseconds in onSaveInstanceState and restored by the setUp
     * methods.
     */
    private Calendar startDateCalendar, startTimeCalendar, endDateCalendar, endTimeCalendar;

    /**
     * Creates both date calendars at the current moment, or at the saved instants when a bundle is
     * given. It then builds each picker preset to its calendar's year, month and day. Passing null
     * resets them to now, which resetTab relies on.
     */
    private void setUpDatePickers(Bundle savedInstanceState) {
        startDateCalendar = Calendar.getInstance(Locale.getDefault());
        endDateCalendar = Calendar.getInstance(Locale.getDefault());

        if (savedInstanceState != null) {
            startDateCalendar.setTimeInMillis(savedInstanceState.getLong("start_date_calendar"));
            endDateCalendar.setTimeInMillis(savedInstanceState.getLong("end_date_calendar"));
        }

        startDatePicker = DatePickerDialog.newInstance(
                this,
                startDateCalendar.get(Calendar.YEAR),
                startDateCalendar.get(Calendar.MONTH),
                startDateCalendar.get(Calendar.DAY_OF_MONTH)
        );
        endDatePicker = DatePickerDialog.newInstance(
                this,
                endDateCalendar.get(Calendar.YEAR),
                endDateCalendar.get(Calendar.MONTH),
                endDateCalendar.get(Calendar.DAY_OF_MONTH)
        );

        styleDatePicker(startDatePicker);
        styleDatePicker(endDatePicker);
    }

    /**
     * Passes the theme's colorPrimary, resolved from the activity, to b and then true to a;
     * styleTimePicker does the same for time pickers.
     */
    private void styleDatePicker(DatePickerDialog datePickerDialog) {
        datePickerDialog.b(UiUtils.Colors.fromAttribute(getActivity(), R.attr.colorPrimary));
        datePickerDialog.a(true);
    }

    private void styleTimePicker(TimePickerDialog timePickerDialog) {
        timePickerDialog.b(UiUtils.Colors.fromAttribute(getActivity(), R.attr.colorPrimary));
        timePickerDialog.a(true);
    }

    /**
     * Both time calendars start at 12:00 today, so the initial hour and minute difference is zero
     * and the time outputs stay blank; a bundle replaces them with the saved instants. Only hour
     * and minute are set, so seconds and milliseconds keep the moment each calendar was created.
     */
    private void setUpTimePickers(Bundle savedInstanceState) {
        startTimeCalendar = Calendar.getInstance(Locale.getDefault());
        startTimeCalendar.set(Calendar.HOUR_OF_DAY, 12);
        startTimeCalendar.set(Calendar.MINUTE, 0);
        endTimeCalendar = Calendar.getInstance(Locale.getDefault());
        endTimeCalendar.set(Calendar.HOUR_OF_DAY, 12);
        endTimeCalendar.set(Calendar.MINUTE, 0);

        if (savedInstanceState != null) {
            startTimeCalendar.setTimeInMillis(savedInstanceState.getLong("start_time_calendar"));
            endTimeCalendar.setTimeInMillis(savedInstanceState.getLong("end_time_calendar"));
        }

        startTimePicker = TimePickerDialog.newInstance(
                this,
                startTimeCalendar.get(Calendar.HOUR_OF_DAY),
                startTimeCalendar.get(Calendar.MINUTE),
                false
        );
        endTimePicker = TimePickerDialog.newInstance(
                this,
                endTimeCalendar.get(Calendar.HOUR_OF_DAY),
                endTimeCalendar.get(Calendar.MINUTE),
                false
        );

        styleTimePicker(startTimePicker);
        styleTimePicker(endTimePicker);
    }

    private void updateDateFields() {
        // Labels use the date format from the device settings, so the text on the buttons follows
        // the user's locale.
        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(getActivity().getApplicationContext());
        startDateButton.setText(dateFormat.format(startDateCalendar.getTime()));
        endDateButton.setText(dateFormat.format(endDateCalendar.getTime()));

        // The period is computed in the background and delivered as a message with code 3004
        BackgroundTasks.Executor.submit(new BackgroundTasks.Task() {
            @Override
            public Object doInBackground() {
                // Joda accepts both the Date and the Calendar form here. The Period runs from
                // start to end and is negative when the end is earlier.
                DateTime startDate = new DateTime(startDateCalendar.getTime());
                DateTime endDate = new DateTime(endDateCalendar);

                // With the default period type the result is split into years, months, weeks, days
                // and smaller fields, which handleMessage recombines.
                return new Period(startDate, endDate);
            }
        }, 3004);
    }

    private void updateTimeFields() {
        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(getActivity().getApplicationContext());
        startTimeButton.setText(timeFormat.format(startTimeCalendar.getTime()));
        endTimeButton.setText(timeFormat.format(endTimeCalendar.getTime()));

        // The period is computed in the background and delivered as a message with code 3005
        BackgroundTasks.Executor.submit(new BackgroundTasks.Task() {
            @Override
            public Object doInBackground() {
                // The time calendars also carry a date, so a pair restored from different days
                // yields day fields in the Period, which handleMessage does not show.
                DateTime startTime = new DateTime(startTimeCalendar.getTime());
                DateTime endTime = new DateTime(endTimeCalendar);

                Period period = new Period(startTime, endTime);
                period.plusSeconds(1);

                return period;
            }
        }, 3005);
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 3004:
                // Weeks are folded back into days and each field is made absolute, so the order of
                // start and end does not matter. Example: 1 year, 2 months, 3 weeks and 4 days
                // shows 1, 2 and 25.
                Period period = (Period) message.obj;
                int year = Math.abs(period.getYears());
                int month = Math.abs(period.getMonths());
                int day = Math.abs(period.getDays()) + Math.abs(period.getWeeks() * 7);

                // A zero component leaves its field empty rather than showing 0, and isTabEmpty
                // tests for exactly that.
                yearOutput.setText(year > 0 ? String.valueOf(year) : "");
                monthOutput.setText(month > 0 ? String.valueOf(month) : "");
                dayOutput.setText(day > 0 ? String.valueOf(day) : "");

                // Called after the outputs are set so the tab state reflects the new values.
                updateTabStates();
                break;
            case 3005:
                Period period1 = (Period) message.obj;
                // Only hours and minutes are shown: 12:00 to 14:30 gives 2 and 30, and 14:30 to
                // 12:00 gives the same after the absolute value.
                int hour = Math.abs(period1.getHours());
                int minute = Math.abs(period1.getMinutes());

                hourOutput.setText(hour > 0 ? String.valueOf(hour) : "");
                minuteOutput.setText(minute > 0 ? String.valueOf(minute) : "");

                updateTabStates();
                break;
        }
    }

    /**
     * Nothing is typed on this screen; every change arrives through the picker callbacks.
     */
    @Override
    protected void onInputChanged(EditText input) {
        // Do nothing.
    }

    /**
     * Routes by the tag given to show in onClick. The month goes straight into the zero-based
     * Calendar.MONTH, matching how the pickers were seeded from that same field. A tag that
     * matches no case changes nothing but still refreshes the labels and the result.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day) {
        switch (view.getTag()) {
            case "start_date_picker":
                startDateCalendar.set(Calendar.YEAR, year);
                startDateCalendar.set(Calendar.MONTH, month);
                startDateCalendar.set(Calendar.DAY_OF_MONTH, day);
                break;
            case "end_date_picker":
                endDateCalendar.set(Calendar.YEAR, year);
                endDateCalendar.set(Calendar.MONTH, month);
                endDateCalendar.set(Calendar.DAY_OF_MONTH, day);
                break;
        }
        updateDateFields();
    }

    /**
     * Routed by tag like onDateSet, and the second value is not used. The matching picker is
     * rebuilt from the updated calendar so it opens at the chosen time next time.
     */
    @Override
    public void onTimeSet(TimePickerDialog view, int hour, int minute, int second) {
        switch (view.getTag()) {
            case "start_time_picker":
                startTimeCalendar.set(Calendar.HOUR_OF_DAY, hour);
                startTimeCalendar.set(Calendar.MINUTE, minute);

                startTimePicker = TimePickerDialog.newInstance(
                        this,
                        startTimeCalendar.get(Calendar.HOUR_OF_DAY),
                        startTimeCalendar.get(Calendar.MINUTE),
                        0,
                        true
                );

                styleTimePicker(startTimePicker);
                break;
            case "end_time_picker":
                endTimeCalendar.set(Calendar.HOUR_OF_DAY, hour);
                endTimeCalendar.set(Calendar.MINUTE, minute);

                endTimePicker = TimePickerDialog.newInstance(
                        this,
                        endTimeCalendar.get(Calendar.HOUR_OF_DAY),
                        endTimeCalendar.get(Calendar.MINUTE),
                        0,
                        true
                );

                styleTimePicker(endTimePicker);
                break;
        }
        updateTimeFields();
    }

    @Override
    protected void registerMessages(MessageRegistry messageHandler) {
        super.registerMessages(messageHandler);

        messageHandler.register(3004, this);
        messageHandler.register(3005, this);
    }

    @Override
    protected EditText[] getInputFields() {
        // No typed inputs; the result fields are the only fields handed to the base class.
        return emptyFields;
    }

    @Override
    protected EditText[] getOutputFields() {
        return new EditText[]{yearOutput, monthOutput, dayOutput, hourOutput, minuteOutput};
    }

    @Override
    protected boolean isTabEmpty(int index) {
        switch (index) {
            case 0:
                return TextUtils.isEmpty(yearOutput.getText()) && TextUtils.isEmpty(monthOutput.getText()) && TextUtils.isEmpty(dayOutput.getText());
            case 1:
                return TextUtils.isEmpty(hourOutput.getText()) && TextUtils.isEmpty(minuteOutput.getText());
            default:
                return true;
        }
    }

    @Override
    protected void resetTab(int index) {
        switch (index) {
            case 0:
                setUpDatePickers(null);
                updateDateFields();
                break;
            case 1:
                setUpTimePickers(null);
                updateTimeFields();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.startDate:
                startDatePicker.show(getFragmentManager(), "start_date_picker");
                break;
            case R.id.startTime:
                startTimePicker.show(getFragmentManager(), "start_time_picker");
                break;
            case R.id.endDate:
                endDatePicker.show(getFragmentManager(), "end_date_picker");
                break;
            case R.id.endTime:
                endTimePicker.show(getFragmentManager(), "end_time_picker");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setUpDatePickers(savedInstanceState);
        setUpTimePickers(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_miscellaneous_elapsed_time, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("start_date_calendar", startDateCalendar.getTimeInMillis());
        outState.putLong("start_time_calendar", startTimeCalendar.getTimeInMillis());
        outState.putLong("end_date_calendar", endDateCalendar.getTimeInMillis());
        outState.putLong("end_time_calendar", endTimeCalendar.getTimeInMillis());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        startDateButton = (Button) view.findViewById(R.id.startDate);
        startTimeButton = (Button) view.findViewById(R.id.startTime);
        endDateButton = (Button) view.findViewById(R.id.endDate);
        endTimeButton = (Button) view.findViewById(R.id.endTime);
        yearOutput = (EditText) view.findViewById(R.id.yearOutput);
        monthOutput = (EditText) view.findViewById(R.id.monthOutput);
        dayOutput = (EditText) view.findViewById(R.id.dayOutput);
        hourOutput = (EditText) view.findViewById(R.id.hourOutput);
        minuteOutput = (EditText) view.findViewById(R.id.minuteOutput);

        startDateButton.setOnClickListener(this);
        startTimeButton.setOnClickListener(this);
        endDateButton.setOnClickListener(this);
        endTimeButton.setOnClickListener(this);

        // Fills the button labels and starts both computations, so the results appear as soon as
        // the view is shown.
        updateDateFields();
        updateTimeFields();
    }
}
