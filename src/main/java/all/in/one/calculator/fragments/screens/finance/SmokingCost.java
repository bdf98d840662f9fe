/*
 * Estimates the cost of smoking. Pack price, pack size, the daily count and a duration are read
 * from four value fields, and a daily cost and a total over the duration go to two result fields.
 * calculate reruns on each value-field change and on each change of duration unit. Its unit
 * branches follow the order of the spinner labels added in onViewCreated.
 */
package all.in.one.calculator.fragments.screens.finance;

import all.in.one.calculator.R;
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

public class SmokingCost extends ScreenFragment {

    private EditText costInput, packInput, dayInput, durationInput, dailyOutput, totalOutput;
    private Spinner durationSpinner;

    /**
     * Converts the duration to days, takes the share of a pack used per day times the pack price,
     * then multiplies by the days. Example: price 10, pack of 20 and 10 a day give 10 / 20 × 10 =
     * 5 per day; 2 weeks becomes 14 days and a total of 70.
     */
    private void calculate() {
        double cost = parseField(costInput);
        double pack = parseField(packInput);
        double day = parseField(dayInput);
        double duration = parseField(durationInput);
        // Holds the duration spinner position: 0 days (no conversion), 1 weeks, 2 months, 3 years.
        int hours = durationSpinner.getSelectedItemPosition();

        // Convert to days
        if (hours == 1) {
            duration *= 7;
        } else if (hours == 2) {
            // Average month and year lengths in days, where 30.4368 is 365.242 / 12.
            duration *= 30.4368;
        } else if (hours == 3) {
            duration *= 365.242;
        }

        // A pack size of 0 makes this double division give Infinity, or NaN when the daily count
        // is also 0, instead of throwing.
        double daily = (day / pack) * cost;
        double total = daily * duration;
        dailyOutput.setText(formatNumber(daily));
        totalOutput.setText(formatNumber(total));
    }

    @Override
    protected void onFieldChanged(EditText input) {
        calculate();
    }

    @Override
    protected EditText[] getValueFields() {
        return new EditText[]{costInput, packInput, dayInput, durationInput};
    }

    @Override
    protected EditText[] getInputFields() {
        // The two fields calculate writes, not the ones it reads.
        return new EditText[]{dailyOutput, totalOutput};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_finance_smoking_cost, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        costInput = (EditText) view.findViewById(R.id.costInput);
        packInput = (EditText) view.findViewById(R.id.packInput);
        dayInput = (EditText) view.findViewById(R.id.dayInput);
        durationInput = (EditText) view.findViewById(R.id.durationInput);
        dailyOutput = (EditText) view.findViewById(R.id.dailyOutput);
        totalOutput = (EditText) view.findViewById(R.id.totalOutput);
        durationSpinner = (Spinner) view.findViewById(R.id.durationSpinner);

        // Changing the unit recomputes at once; with nothing selected the previous results stay.
        durationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                calculate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing
            }
        });

        // The order here defines the positions calculate tests.
        List<String> durationArrayList = new LinkedList<>();
        durationArrayList.add(getString(R.string.time_days));
        durationArrayList.add(getString(R.string.time_weeks));
        durationArrayList.add(getString(R.string.time_months));
        durationArrayList.add(getString(R.string.time_years));

        ArrayAdapter<String> durationArrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, durationArrayList);

        durationArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        durationSpinner.setAdapter(durationArrayAdapter);
    }
}
