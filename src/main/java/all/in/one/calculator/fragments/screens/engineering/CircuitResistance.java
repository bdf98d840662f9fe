/*
 * Computes the total resistance of a list of resistor values both in series (their sum) and in
 * parallel (the reciprocal of the sum of reciprocals), and shows each result in its own field.
 */
package all.in.one.calculator.fragments.screens.engineering;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.fragments.screens.base.ChainedValueInputScreen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.List;

public class CircuitResistance extends ChainedValueInputScreen {


    private static final String[] presetValues = {"100", "200", "375"};

    private EditText seriesOutput, parallelOutput;

    @Override
    protected void onValuesChanged(List<Double> values) {

        String series = "", parallel = "";

        // An empty list leaves both outputs blank.
        if (values.size() != 0) {

            double totalSeries = 0;
            double totalParallel = 0;
            for (double value : values) {
                totalSeries += value;
                // For 100 and 200 ohms, series is 300 and parallel is 1 / (0.01 + 0.005) ≈ 66.67.
                // A zero value makes the reciprocal sum infinite, so the parallel result becomes
                // 0.
                totalParallel += 1 / value;
            }

            series = formatNumber(totalSeries);
            parallel = formatNumber(1 / totalParallel);

        }

        seriesOutput.setText(series);
        parallelOutput.setText(parallel);

    }

    @Override
    public String[] cancelTask() {
        return presetValues;
    }

    @Override
    protected EditText[] getInputFields() {
        return new EditText[]{seriesOutput, parallelOutput};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_engineering_circuit_resistance, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        seriesOutput = (EditText) view.findViewById(R.id.seriesOutput);
        parallelOutput = (EditText) view.findViewById(R.id.parallelOutput);

        bindViews(view);

    }


}
