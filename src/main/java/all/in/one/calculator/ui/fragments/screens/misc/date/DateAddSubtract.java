/*
 * Shifts a start date forward or backward by a number of years, months and days, and shows the
 * resulting date in end fields the user cannot edit. onViewCreated binds the views, fixes "today"
 * from a Calendar, sets up the number formatter and the spinners, then resets the inputs. After
 * that, each field edit or spinner change reruns calculate(). calculate() reads every input into
 * final locals and hands a BackgroundTask to attachListener, whose Joda DateTime result is drawn
 * by showResult. Years are applied before months, and months before days, so the order matters at
 * month ends.
 */
package all.in.one.calculator.ui.fragments.screens.misc.date;

import all.in.one.calculator.R;
import all.in.one.calculator.components.AppSettings;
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

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import libs.common.ui.listeners.SimpleItemSelectedListener;

import org.joda.time.DateTime;

public class DateAddSubtract extends ScreenFragment<DateTime>
{

    private EditText startDay;
    private Spinner startMonth;
    private EditText startYear;
    private EditText offsetYears;
    private EditText offsetMonths;
    private EditText offsetDays;
    private Spinner offsetMode;
    private EditText endDay;
    private Spinner endMonth;
    private EditText endYear;

    /**
     * Captured once in onViewCreated, so the "today" used by clearAll and isAllEmpty stays fixed
     * while the screen is open.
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
        // The end month only displays the result, so touches are swallowed
        endMonth.setOnTouchListener(new android.view.View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionevent)
            {
                return true;
            }

        });
        // Position 0 is add and position 1 is subtract, the order that the switch in computeResult
        // relies on.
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
        // The values are copied into finals so the background task never touches the views; each
        // cast truncates the double that parseField returns.
        final int day = (int)parseField(startDay);
        // Spinner positions run 0–11 while Joda months run 1–12, so position 0 becomes month 1.
        final int month = 1 + startMonth.getSelectedItemPosition();
        final int year = (int)parseField(startYear);
        final int years = (int)parseField(offsetYears);
        final int months = (int)parseField(offsetMonths);
        final int days = (int)parseField(offsetDays);
        final int mode = offsetMode.getSelectedItemPosition();
        attachListener(new ResultFragment.BackgroundTask() {
            @Override
            public Object compute()
            {
                return computeResult();
            }

            public DateTime computeResult()
            {
                // This is midnight on the entered date. Joda throws for a day the month lacks,
                // such as day 31 with month 2, because onValueResult only bounds the day to 1–31.
                DateTime datetime = new DateTime(year, month, day, 0, 0);
                switch (mode)
                {
                    case 0:
                        // Example: 31 Jan 2023 plus 1 month gives 28 Feb, because Joda clamps to
                        // the month's last day; adding 1 day then gives 1 Mar.
                        return datetime.plusYears(years).plusMonths(months).plusDays(days);
                    case 1:
                        return datetime.minusYears(years).minusMonths(months).minusDays(days);
                }
                // Reached when the mode spinner reports a position other than 0 or 1, such as no
                // selection (-1), which leaves the date unchanged.
                return datetime;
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
                case R.id.startDay:
                    // Floor, drop the sign, then clamp: 40.6 becomes 31, -2.3 becomes 3 (floor -3,
                    // abs 3), and 0.5 becomes 1.
                    d = Math.max(1.0D, Math.min(31D, Math.abs(Math.floor(d))));
                    break;
                default:
                    // Other value fields are only floored and keep their sign, so -1.5 becomes -2
                    // and a negative offset reverses the chosen mode.
                    d = Math.floor(d);
                    break;
            }
        }
        super.onValueResult(fieldId, d);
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
            endDay.setText(formatNumber((double) datetime.getDayOfMonth()));
            // getMonthOfYear returns 1–12, so subtracting 1 turns it back into a spinner position.
            endMonth.setSelection(datetime.getMonthOfYear() - 1);
            endYear.setText(formatNumber((double) datetime.getYear()));
        } else
        {
            // With no result, the end fields mirror the start date as entered.
            endDay.setText(startDay.getText());
            endMonth.setSelection(startMonth.getSelectedItemPosition());
            endYear.setText(startYear.getText());
        }
    }

    @Override
    protected EditText[] getInputFields()
    {
        return (new EditText[] {
            endDay, endYear
        });
    }

    @Override
    protected EditText[] getValueFields()
    {
        return (new EditText[] {
            startDay, startYear, offsetYears, offsetMonths, offsetDays
        });
    }

    @Override
    protected boolean isAllEmpty()
    {
        // Calendar.MONTH is zero-based like the spinner position, so the two compare directly. The
        // screen counts as empty when the start date equals the captured today and all three
        // offsets are blank.
        return calendar.get(Calendar.DAY_OF_MONTH) == parseField(startDay) && calendar.get(Calendar.MONTH) == startMonth.getSelectedItemPosition() && calendar.get(Calendar.YEAR) == parseField(startYear) && TextUtils.isEmpty(offsetYears.getText()) && TextUtils.isEmpty(offsetMonths.getText()) && TextUtils.isEmpty(offsetDays.getText());
    }

    @Override
    protected void clearAll()
    {
        // Resets to the captured today rather than to blanks, which is the exact state isAllEmpty
        // treats as empty.
        startDay.setText(formatNumber(calendar.get(Calendar.DAY_OF_MONTH)));
        startMonth.setSelection(calendar.get(Calendar.MONTH));
        startYear.setText(formatNumber(calendar.get(Calendar.YEAR)));
        offsetYears.setText("");
        offsetMonths.setText("");
        offsetDays.setText("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewgroup, Bundle bundle)
    {
        return inflater.inflate(R.layout.fragment_screen_misc_date_add_subtract, viewgroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        startDay = (EditText)view.findViewById(R.id.startDay);
        startMonth = (Spinner)view.findViewById(R.id.startMonth);
        startYear = (EditText)view.findViewById(R.id.startYear);
        offsetYears = (EditText)view.findViewById(R.id.offsetYears);
        offsetMonths = (EditText)view.findViewById(R.id.offsetMonths);
        offsetDays = (EditText)view.findViewById(R.id.offsetDays);
        offsetMode = (Spinner)view.findViewById(R.id.offsetMode);
        endDay = (EditText)view.findViewById(R.id.endDay);
        endMonth = (Spinner)view.findViewById(R.id.endMonth);
        endYear = (EditText)view.findViewById(R.id.endYear);
        // Must be set before clearAll, which reads it.
        calendar = Calendar.getInstance(Locale.getDefault());
        // Set up before clearAll, which writes the date through formatNumber.
        getFormatter().setup(AppSettings.CalculatorSettings.getNumberFormat().getDecimalSeparator(), '\0', AppSettings.CalculatorSettings.getDecimalPlaces());
        // Listeners are attached before clearAll moves the start month, so that change may start a
        // first calculation.
        setupSpinners();
        clearAll();
    }
}
