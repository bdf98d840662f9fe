/*
 * Generates random whole numbers between two bounds, optionally with no repeats, and shows them
 * joined by a user-chosen separator. Field edits, a change of the unique spinner and the generate
 * button all call generate. generate orders the bounds, caps the count at 1000 and passes a
 * ResultFragment.BackgroundTask to attachListener. showResult writes a String into the output
 * field and refreshes the menu. Bounds, count, separator and spinner choice are saved per solver
 * in AppSettings on pause and restored in onViewCreated, after which the result is cleared.
 */
package all.in.one.calculator.ui.fragments.screens.algebra;

import all.in.one.calculator.R;
import all.in.one.calculator.components.AppSettings;
import all.in.one.calculator.ui.fragments.base.ResultFragment;
import all.in.one.calculator.ui.fragments.screens.base.ScreenFragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RandomNumberGenerator extends ScreenFragment<String> implements View.OnClickListener {
    private EditText fromInput;
    private EditText toInput;
    private EditText countInput;
    private EditText separatorInput;
    private Spinner uniqueSpinner;
    private EditText resultOutput;

    //region Controller

    private void generate() {
        // Get values
        final double from = Math.min(parseField(fromInput), parseField(toInput));
        // min and max order the bounds, so from 10 to 1 behaves like 1 to 10.
        final double to = Math.max(parseField(fromInput), parseField(toInput));
        final double count = parseField(countInput);
        final String separator = separatorInput.getText().toString();
        final boolean unique = uniqueSpinner.getSelectedItemPosition() != 0;

        // Check if valid
        if (count > 1000) {
            // An oversized count is rewritten to 1000 with the cursor at the end, and nothing is
            // generated on this call.
            countInput.setText(String.valueOf(1000));
            countInput.setSelection(countInput.getText().length());
            return;
        }

        // Generate result
        attachListener(new ResultFragment.BackgroundTask<String>() {
            // The task uses only the final locals captured above, not the views. Once more than
            // 3000 ms have passed since it started, compute returns null instead of a partial
            // list.
            @Override
            public String compute() {
                // Initialize manual timeout
                long time = System.currentTimeMillis();

                // Initialize list of added values:
                List<Integer> valueList = new ArrayList<Integer>();

                // Calculate operation
                if (!unique || count - 1 <= Math.abs(to - from)) {
                    // Unique mode runs only when the range holds enough integers, count − 1 ≤ to −
                    // from, so 1..10 allows at most 10 values. Otherwise the list stays empty and
                    // an empty string is returned.
                    for (int i = 0; i < count; i++) {
                        // Compute value
                        int randomValue = (int) Math.floor(from + Math.random() * (to - from + 1));

                        // Add value (if value does not yet exist or duplicates are allowed)
                        if (!unique || !valueList.contains((Integer) randomValue)) {
                            // The value is floor(from + r·(to − from + 1)) with r in [0,1). For
                            // 1..10, r·10 lies in [0,10), so the results are 1 to 10 inclusive.
                            valueList.add(randomValue);
                        } else {
                            // A duplicate undoes the increment so the same slot is retried. Only
                            // the timeout ends a long run of retries.
                            i--;
                        }

                        // Check timeout
                        if (System.currentTimeMillis() - time > 3000) {
                            return null;
                        }
                    }
                }

                // Return all values delimited by the separator
                StringBuilder builder = new StringBuilder();
                // The separator goes between values only, with none after the last.
                for (int i = 0; i < valueList.size(); i++) {
                    builder.append(valueList.get(i));
                    if (i != valueList.size() - 1) {
                        builder.append(separator);
                    }
                }
                return builder.toString();
            }
        });
    }

    //endregion

    //region ScreenFragment

    @Override
    protected void onValueResult(int fieldId, double value) {
        // Bound values coming back from the calculator are floored to whole numbers, and NaN
        // passes through unchanged.
        if (fieldId != R.id.countInput) {
            super.onValueResult(fieldId, !Double.isNaN(value) ? Math.floor(value) : value); // Fit to value precision
        } else {
            // The count is floored, made positive and clamped to 1..1000. For example, −2.7 floors
            // to −3 and becomes 3, and 0.4 floors to 0 and is raised to 1.
            super.onValueResult(fieldId, !Double.isNaN(value) ? Math.min(1000, Math.max(1, Math.abs(Math.floor(value)))) : value); // Fit to range and value precision
        }
    }

    @Override
    protected void onFieldChanged(EditText valueField) {
        generate();
    }

    @Override
    protected void showResult(String value) {
        resultOutput.setText(value);

        refreshMenu();
    }

    @Override
    protected boolean opensCalculatorFor(int fieldId) {
        // The separator is kept as raw text, so it is excluded from the calculator and from
        // separator conversion.
        return fieldId != R.id.separatorInput;
    }

    @Override
    protected boolean convertsSeparatorFor(int fieldId) {
        return fieldId != R.id.separatorInput;
    }

    @Override
    protected EditText[] getInputFields() {
        return new EditText[] {resultOutput};
    }

    @Override
    protected EditText[] getValueFields() {
        return new EditText[] {fromInput, toInput, countInput, separatorInput};
    }

    @Override
    public boolean isAllEmpty() {
        // Emptiness is judged by the result field alone, not by the inputs.
        return TextUtils.isEmpty(resultOutput.getText());
    }

    @Override
    public void clearAll() {
        // Reset result
        resultOutput.setText("");

        // Update menu
        refreshMenu();
    }

    //endregion

    //region View.OnClickListener implementation

    @Override
    public void onClick(View view) {
        // Only the generate button is handled; it is the sole case, so no break is needed.
        switch (view.getId()) {
            case R.id.generateButton:
                generate();
        }
    }

    //endregion

    //region HostedFragment

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_algebra_random_number_generator, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Save fields
        AppSettings.SettingsStore.putFloat(getSolver(), "from", (float) parseField(fromInput));
        // Bounds and count are stored as floats, so large values lose precision when they are
        // restored.
        AppSettings.SettingsStore.putFloat(getSolver(), "to", (float) parseField(toInput));
        AppSettings.SettingsStore.putFloat(getSolver(), "count", (float) parseField(countInput));
        AppSettings.SettingsStore.put(getSolver(), "separator", separatorInput.getText().toString());
        AppSettings.SettingsStore.putInt(getSolver(), "unique", uniqueSpinner.getSelectedItemPosition());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Get views
        fromInput = (EditText) view.findViewById(R.id.fromInput);
        toInput = (EditText) view.findViewById(R.id.toInput);
        countInput = (EditText) view.findViewById(R.id.countInput);
        separatorInput = (EditText) view.findViewById(R.id.separatorInput);
        uniqueSpinner = (Spinner) view.findViewById(R.id.uniqueSpinner);
        resultOutput = (EditText) view.findViewById(R.id.resultOutput);

        // Create adapter for operation spinner
        List<String> uniqueList = new LinkedList<String>();
        uniqueList.add(getString(R.string.common_no));
        uniqueList.add(getString(R.string.common_yes));
        ArrayAdapter<String> uniqueAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, uniqueList);
        uniqueAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Add listener to adapter
        uniqueSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
                generate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });
        // The adapter entries are No at 0 and Yes at 1. generate treats any non-zero position as
        // unique.
        uniqueSpinner.setAdapter(uniqueAdapter);

        // Add listeners to buttons
        view.findViewById(R.id.generateButton).setOnClickListener(this);

        // Restore fields
        fromInput.setText(formatNumber(AppSettings.SettingsStore.getFloat(getSolver(), "from", 1f)));
        // The defaults are 1 to 10, a count of 1, the separator "; " and unique off.
        toInput.setText(formatNumber(AppSettings.SettingsStore.getFloat(getSolver(), "to", 10f)));
        countInput.setText(formatNumber(AppSettings.SettingsStore.getFloat(getSolver(), "count", 1f)));
        separatorInput.setText(AppSettings.SettingsStore.get(getSolver(), "separator", "; "));
        uniqueSpinner.setSelection(AppSettings.SettingsStore.getInt(getSolver(), "unique", 0));

        // Clear contents
        clearAll();
    }

    //endregion
}
