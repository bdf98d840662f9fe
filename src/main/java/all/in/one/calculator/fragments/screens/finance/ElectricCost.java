/*
 * Computes the energy a device uses and what it costs. Power, running time and unit price are read
 * from three value fields, and each is scaled by the unit chosen in its spinner. The kWh and cost
 * results are written to two result fields. calculate is the single computation path, and it runs
 * both when a value field changes and when any of the three spinners changes selection. The unit
 * branches in calculate depend on the order in which onViewCreated adds the spinner labels, so the
 * two must be changed together.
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

public class ElectricCost extends ScreenFragment {

    private EditText powerInput, durationInput, rateInput, costOutput, kwhOutput;
    private Spinner powerSpinner, durationSpinner, rateSpinner;

    /**
     * Brings power to kilowatts and duration to hours, multiplies them for kWh, then multiplies by
     * a per-kWh price. Example: 100 in watts for 3 hours at 0.15 per kWh gives 0.1 kW × 3 h = 0.3
     * kWh and a cost of 0.045.
     */
    private void calculate() {
        double power = parseField(powerInput);
        double duration = parseField(durationInput);
        double rate = parseField(rateInput);
        // Spinner positions, not labels, select the units, so these indices follow the list order
        // built in onViewCreated.
        int watts = powerSpinner.getSelectedItemPosition();
        int hours = durationSpinner.getSelectedItemPosition();
        int currency = rateSpinner.getSelectedItemPosition();

        // Convert to kilowatts
        if (watts == 0) {
            // Position 0 is watts; position 1 is already kilowatts and is left unchanged.
            power /= 1000;
        }

        // Convert to hours
        if (hours == 0) {
            // Position 0 is minutes; position 1 is already hours and passes every branch
            // unchanged.
            duration /= 60;
        } else if (hours == 2) {
            duration *= 24;
        } else if (hours == 3) {
            duration *= 168;
        } else if (hours == 4) {
            // Months and years use average lengths in hours: 8765.81 is 365.242 days × 24, and
            // 730.484 is a twelfth of that. Decades and centuries scale the year by 10 and 100.
            duration *= 730.484;
        } else if (hours == 5) {
            duration *= 8765.81;
        } else if (hours == 6) {
            duration *= 87658.1;
        } else if (hours == 7) {
            duration *= 876581.0;
        }

        double kwh = power * duration;

        // Convert to KWh
        if (currency == 1) {
            // Position 1 is a price per MWh, and dividing by 1000 turns it into a price per kWh,
            // so 150 per MWh becomes 0.15.
            rate /= 1000;
        }

        double cost = kwh * rate;
        costOutput.setText(formatNumber(cost));
        kwhOutput.setText(formatNumber(kwh));
    }

    @Override
    protected void onFieldChanged(EditText input) {
        calculate();
    }

    @Override
    protected EditText[] getValueFields() {
        // The three fields calculate reads.
        return new EditText[]{powerInput, durationInput, rateInput};
    }

    @Override
    protected EditText[] getInputFields() {
        // Returns the two fields calculate writes its results into, not the ones it reads.
        return new EditText[]{costOutput, kwhOutput};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_finance_electric_cost, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All views are bound before the listeners below are attached, because a selection
        // callback runs calculate, which reads every one of them.
        powerInput = (EditText) view.findViewById(R.id.powerInput);
        durationInput = (EditText) view.findViewById(R.id.durationInput);
        rateInput = (EditText) view.findViewById(R.id.rateInput);
        costOutput = (EditText) view.findViewById(R.id.costOutput);
        kwhOutput = (EditText) view.findViewById(R.id.kwhOutput);
        powerSpinner = (Spinner) view.findViewById(R.id.powerSpinner);
        durationSpinner = (Spinner) view.findViewById(R.id.durationSpinner);
        rateSpinner = (Spinner) view.findViewById(R.id.rateSpinner);

        // One shared listener recomputes on any unit change; when nothing is selected the last
        // results stay as they are.
        AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                calculate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing
            }
        };
        powerSpinner.setOnItemSelectedListener(onItemSelectedListener);
        durationSpinner.setOnItemSelectedListener(onItemSelectedListener);
        rateSpinner.setOnItemSelectedListener(onItemSelectedListener);

        List<String> powerArrayList = new LinkedList<>();
        List<String> durationArrayList = new LinkedList<>();
        List<String> rateArrayList = new LinkedList<>();
        // Insertion order sets each spinner's positions: power 0 watts and 1 kilowatts; duration 0
        // minutes through 7 centuries; rate 0 per kWh and 1 per MWh.
        powerArrayList.add(getString(R.string.power_watts));
        powerArrayList.add(getString(R.string.power_kilowatts));
        durationArrayList.add(getString(R.string.time_minutes));
        durationArrayList.add(getString(R.string.time_hours));
        durationArrayList.add(getString(R.string.time_days));
        durationArrayList.add(getString(R.string.time_weeks));
        durationArrayList.add(getString(R.string.time_months));
        durationArrayList.add(getString(R.string.time_years));
        durationArrayList.add(getString(R.string.time_decades));
        durationArrayList.add(getString(R.string.time_centuries));
        rateArrayList.add(getString(R.string.electricity_cost_price_kwh));
        rateArrayList.add(getString(R.string.electricity_cost_price_mwh));

        ArrayAdapter<String> powerArrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, powerArrayList);
        ArrayAdapter<String> durationArrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, durationArrayList);
        ArrayAdapter<String> rateArrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, rateArrayList);

        powerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        durationArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        rateArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        powerSpinner.setAdapter(powerArrayAdapter);
        durationSpinner.setAdapter(durationArrayAdapter);
        rateSpinner.setAdapter(rateArrayAdapter);
    }
}
