/*
 * Lets the user enter a list of numbers in one text field, joined by a separator fixed at
 * creation: a single space when keyboard input is on, otherwise "; ". Subclasses call bindViews
 * with their root view, supply example values for the hint and receive each parsed list through
 * onValuesChanged. Every field change updates the clear button and menu, then splits the text and
 * passes the doubles on. Without keyboard input the field is read-only and values are appended one
 * at a time through onValueResult.
 */
package all.in.one.calculator.ui.fragments.screens.base;

import all.in.one.calculator.R;
import all.in.one.calculator.components.AppSettings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class ChainedValueInputScreen extends SolutionScreenFragment implements View.OnClickListener, View.OnLongClickListener {

    private EditText inputField;
    private TextView label;
    private Button clearButton;
    private Button addButton;
    private String separator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here, so the hint, splitting, trimming and appending all agree on the same
        // separator.
        separator = AppSettings.CalculatorSettings.isKeyboardInput() ? " " : "; ";
    }

    /**
     * Builds the hint. For example, {"1","2"} with "; " gives the example label, then ": 1; 2". No
     * separator follows the last value.
     */
    private String joinExample(String[] params) {
        StringBuilder example = new StringBuilder();
        example.append(getString(R.string.common_example));
        example.append(": ");
        for (int i = 0; i < params.length; i++) {
            example.append(params[i]);
            example.append(i < params.length - 1 ? separator : "");
        }
        return example.toString();
    }

    /**
     * Cuts the text from the last separator on, so "1; 2; 3" becomes "1; 2". A single value such
     * as "1" leaves the field empty, and empty text is left alone.
     */
    private void removeLastValue() {
        String value = inputField.getText().toString();
        if (!TextUtils.isEmpty(value)) {
            int index = value.lastIndexOf(separator);
            if (index != -1) {
                inputField.setText(value.substring(0, index));
            } else {
                inputField.setText("");
            }
        }
    }

    private void recalculate() {
        String value = inputField.getText().toString();
        String[] values = new String[0];
        // Empty text gives an empty list rather than a split of "", and onValuesChanged still runs
        // with no values.
        if (!TextUtils.isEmpty(value)) {
            // split reads the separator as a regex, and neither separator has special characters.
            // Trailing empty pieces are dropped, so "1; 2; " yields two values.
            values = value.split(separator);
        }
        List<Double> result = new ArrayList<>();
        for (String val : values) {
            result.add(parseText(val));
        }
        onValuesChanged(result);
    }

    protected abstract String[] cancelTask();

    protected abstract void onValuesChanged(List<Double> values);

    @Override
    protected void onValueResult(int id, double value) {
        // A NaN result is ignored. A separator is added only when the field already holds text.
        if (!Double.isNaN(value)) {
            String text = inputField.getText().toString();
            inputField.setText(text + (TextUtils.isEmpty(text) ? "" : separator) + formatNumber(value));
        }
    }

    /**
     * Must run before any field change or click, since the other methods use the views found here.
     */
    protected void bindViews(View rootView) {
        label = (TextView) rootView.findViewById(getLabelId());
        inputField = (EditText) rootView.findViewById(getInputFieldId());
        clearButton = (Button) rootView.findViewById(getClearButtonId());
        addButton = (Button) rootView.findViewById(getAddButtonId());
        inputField.addTextChangedListener(new FieldFocusWatcher(inputField));
        inputField.setHint(joinExample(cancelTask()));
        // The field cannot be typed into. Tapping it opens the calculator to add a value, a tap on
        // clear removes the last value, and a long press clears everything.
        if (!AppSettings.CalculatorSettings.isKeyboardInput()) {
            label.setVisibility(View.GONE);
            inputField.setTextIsSelectable(true);
            inputField.setCursorVisible(false);
            inputField.setKeyListener(null);
            inputField.setOnClickListener(this);
            clearButton.setOnClickListener(this);
            clearButton.setOnLongClickListener(this);
            addButton.setOnClickListener(this);
        } else {
            // Values are typed directly, space-separated, so the clear and add buttons are hidden.
            label.setText(getString(R.string.label_space_separator));
            inputField.addTextChangedListener(new DecimalSeparatorWatcher(inputField));
            clearButton.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onFieldChanged(EditText field) {
        boolean enabled = !TextUtils.isEmpty(inputField.getText());
        clearButton.setEnabled(enabled);
        // Half transparency marks that there is nothing to remove.
        clearButton.setAlpha(enabled ? 1.0f : 0.5f);
        refreshMenu();
        recalculate();
    }

    @Override
    protected EditText[] getValueFields() {
        // The chained field is not reported here; isAllEmpty and clearAll handle it directly.
        return emptyFields;
    }

    @Override
    protected boolean isAllEmpty() {
        return TextUtils.isEmpty(inputField.getText());
    }

    @Override
    protected void clearAll() {
        inputField.setText("");
    }

    protected int getLabelId() {
        return R.id.inputLabel;
    }

    protected int getInputFieldId() {
        return R.id.inputField;
    }

    protected int getClearButtonId() {
        return R.id.clearBtn;
    }

    protected int getAddButtonId() {
        return R.id.addBtn;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.clearBtn) {
            removeLastValue();
        } else {
            // Any other clicked view, the add button or the field itself, opens the calculator for
            // the input field.
            showCalculator(inputField.getId(), getString(R.string.common_add_value), null);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (view.getId() == R.id.clearBtn) {
            clearAll();
            // Returning true consumes the long press.
            return true;
        }
        return false;
    }

}
