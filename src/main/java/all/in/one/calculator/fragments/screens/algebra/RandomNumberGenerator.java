/*
 * Generates random whole numbers between two bounds, optionally without repeats, and joins them
 * with a user-chosen separator into a read-only result field. Input changes, the generate button
 * and the unique spinner all call generate, which reads the fields, caps the count and hands a
 * ResultSupplier to execute. showResult writes the computed string into the result field. Values
 * entered through the calculator are floored in onValueReceived, and the count is also clamped to
 * 1 to 1000. Field values are saved to preferences in onPause and restored in onViewCreated, which
 * then clears the result.
 */
package all.in.one.calculator.fragments.screens.algebra;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.base.ResultFragment;
import all.in.one.calculator.fragments.screens.base.ScreenFragment;
import all.in.one.calculator.settings.AppSettings;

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

public class RandomNumberGenerator extends ScreenFragment<String> implements View.OnClickListener
{
    private EditText fromInput;
    private EditText toInput;
    private EditText countInput;
    private EditText separatorInput;
    private Spinner uniqueSpinner;
    private EditText resultOutput;

    private void generate()
    {
        // Ordering the bounds with min and max makes a reversed entry such as from 10, to 1 behave
        // like 1 to 10.
        final double from = Math.min(parseInput(fromInput), parseInput(toInput));
        final double to = Math.max(parseInput(fromInput), parseInput(toInput));
        final double count = parseInput(countInput);
        final String separator = separatorInput.getText().toString();
        // Spinner position 0 is the "no" entry added in onViewCreated; any other position selects
        // unique mode.
        final boolean unique = uniqueSpinner.getSelectedItemPosition() != 0;

        // An oversized count is rewritten to 1000 with the cursor moved to the end, and nothing is
        // generated on this call.
        if (count > 1000)
        {
            countInput.setText(String.valueOf(1000));
            countInput.setSelection(countInput.getText().length());
            return;
        }

        execute(new ResultFragment.ResultSupplier<String>()
        {
            @Override
            public String compute()
            {
                long start = System.currentTimeMillis();
                List<Integer> numbers = new ArrayList<>();

                // Unique numbers are only generated when the range holds enough of them
                if (!unique || count - 1 <= Math.abs(to - from))
                {
                    // The int counter is compared with a double count, so a fractional count such
                    // as 2.5 still runs for i = 0, 1, 2 and yields three numbers.
                    for (int i = 0; i < count; i++)
                    {
                        // Math.random() lies in [0, 1), so scaling by the width plus one and
                        // flooring covers every integer in the range inclusively: for 1 to 10, 1 +
                        // 0.999 * 10 = 10.99 floors to 10.
                        int n = (int) Math.floor(from + (Math.random() * ((to - from) + 1)));
                        if (unique && numbers.contains(n))
                        {
                            // In unique mode a repeat undoes the counter step so the same slot is
                            // drawn again. The range check above keeps this from waiting on values
                            // the range cannot supply.
                            i--;
                        }
                        else
                        {
                            numbers.add(n);
                        }

                        // After three seconds the computation returns null instead of a partial
                        // list. This also bounds the retries when unique draws nearly fill the
                        // range.
                        if (System.currentTimeMillis() - start > 3000)
                            return null;
                    }
                }

                // If the range check refused unique mode, the list is empty and the result is an
                // empty string. The separator goes only between items, giving for example "3; 7;
                // 1".
                StringBuilder result = new StringBuilder();
                for (int i = 0; i < numbers.size(); i++)
                {
                    result.append(numbers.get(i));

                    if (i != numbers.size() - 1)
                        result.append(separator);
                }

                return result.toString();
            }
        });
    }

    @Override
    protected void onValueReceived(int id, double value)
    {
        switch (id)
        {
            case R.id.countInput:
                // The count is floored, made positive and clamped: -3.7 floors to -4 and abs gives
                // 4, 5000 becomes 1000, and 0 becomes 1. NaN passes through unchanged.
                value = !Double.isNaN(value) ? Math.min(1000, Math.max(1, Math.abs(Math.floor(value)))) : value;
                break;
            default:
                // Other fields are only floored, so 2.9 becomes 2 and -2.1 becomes -3.
                value = !Double.isNaN(value) ? Math.floor(value) : value;
        }

        super.onValueReceived(id, value);
    }

    @Override
    protected void onInputChanged(EditText input)
    {
        generate();
    }

    @Override
    protected void showResult(String string)
    {
        resultOutput.setText(string);

        // isInputEmpty depends on the result text, so the menu is refreshed whenever that text
        // changes, here and in clearInput.
        refreshOptionsMenu();
    }

    @Override
    protected boolean opensCalculatorFor(int id)
    {
        // The separator is free text, so it does not open the calculator.
        return id != R.id.separatorInput;
    }

    @Override
    protected EditText[] getInputTexts()
    {
        return new EditText[]{fromInput, toInput, countInput, separatorInput};
    }

    @Override
    protected boolean convertsSeparatorFor(int id)
    {
        // The separator is kept exactly as typed, without separator conversion.
        return id != R.id.separatorInput;
    }

    @Override
    protected EditText[] getReadOnlyTexts()
    {
        return new EditText[]{resultOutput};
    }

    @Override
    public boolean isInputEmpty()
    {
        // Emptiness is judged by the result field alone, not by the inputs.
        return TextUtils.isEmpty(resultOutput.getText());
    }

    @Override
    public void clearInput()
    {
        resultOutput.setText("");
        refreshOptionsMenu();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.generateButton:
                generate();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_screen_algebra_random_number_generator, container, false);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // These keys must match the ones read back in onViewCreated.
        AppSettings.Preferences.putFloat(getScreenData(), "from", (float) parseInput(fromInput));
        AppSettings.Preferences.putFloat(getScreenData(), "to", (float) parseInput(toInput));
        AppSettings.Preferences.putFloat(getScreenData(), "count", (float) parseInput(countInput));
        AppSettings.Preferences.putString(getScreenData(), "separator", separatorInput.getText().toString());
        AppSettings.Preferences.putInt(getScreenData(), "unique", uniqueSpinner.getSelectedItemPosition());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Input
        fromInput = (EditText) view.findViewById(R.id.fromInput);
        toInput = (EditText) view.findViewById(R.id.toInput);
        countInput = (EditText) view.findViewById(R.id.countInput);
        separatorInput = (EditText) view.findViewById(R.id.separatorInput);
        uniqueSpinner = (Spinner) view.findViewById(R.id.uniqueSpinner);
        resultOutput = (EditText) view.findViewById(R.id.resultOutput);

        List<String> modes = new LinkedList<>();
        modes.add(getString(R.string.common_no));
        modes.add(getString(R.string.common_yes));
        // The list order gives position 0 for no and position 1 for yes, which is the order
        // generate relies on.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, modes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Each selection regenerates the result, so a change of unique mode takes effect at once.
        uniqueSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                generate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });
        uniqueSpinner.setAdapter(adapter);

        // Generate button
        view.findViewById(R.id.generateButton).setOnClickListener(this);

        // Adjust input
        fromInput.setText(formatNumber(AppSettings.Preferences.getFloat(getScreenData(), "from", 1f)));
        // When nothing has been saved, the defaults are 1 to 10, count 1, separator "; " and not
        // unique.
        toInput.setText(formatNumber(AppSettings.Preferences.getFloat(getScreenData(), "to", 10f)));
        countInput.setText(formatNumber(AppSettings.Preferences.getFloat(getScreenData(), "count", 1f)));
        separatorInput.setText(AppSettings.Preferences.getString(getScreenData(), "separator", "; "));
        uniqueSpinner.setSelection(AppSettings.Preferences.getInt(getScreenData(), "unique", 0));

        // Set initial state
        clearInput();
    }
}
