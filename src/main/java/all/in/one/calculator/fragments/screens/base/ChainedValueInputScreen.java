/*
 * Keeps a list of numbers in one text field, joined by a separator, and hands the parsed list to
 * the subclass through onValuesChanged. onCreate picks the separator: a single space when keyboard
 * input is enabled, "; " otherwise. bindViews, which the subclass calls with its content view,
 * reads that separator for the hint, so it must run after onCreate. In keyboard mode the user
 * types freely. Otherwise the field is read-only, values are appended through an input dialog, and
 * the clear button removes the last value, or everything on a long press.
 */
package all.in.one.calculator.fragments.screens.base;

import all.in.one.calculator.R;
import all.in.one.calculator.settings.AppSettings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class ChainedValueInputScreen extends SolutionScreenFragment implements View.OnClickListener, View.OnLongClickListener {

    private TextView labelView;
    private EditText inputField;
    private Button clearButton, addButton;
    /**
     * Set in onCreate and used by every join, split and trim below. With a null separator, the
     * hint, splitting and appending would all misbehave.
     */
    private String separator;

    /**
     * Puts the separator only between items. With separator "; ", examples {"1", "2", "3"} become
     * the example label followed by ": 1; 2; 3". An empty array leaves just the label and ": ".
     */
    private String buildExampleText(String[] examples) {
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.common_example));
        sb.append(": ");

        for (int i = 0; i < examples.length; i++) {
            sb.append(examples[i]);

            if (i < examples.length - 1) {
                sb.append(separator);
            }
        }

        return sb.toString();
    }

    /**
     * Cuts the text at the last separator. With "; ", the text "1; 2; 3" becomes "1; 2". A single
     * value such as "7" has no separator, so the field is emptied. An already empty field is left
     * untouched.
     */
    private void removeLastValue() {
        String value = inputField.getText().toString();

        if (!TextUtils.isEmpty(value)) {
            int separatorPosition = value.lastIndexOf(separator);

            if (separatorPosition != -1) {
                inputField.setText(value.substring(0, separatorPosition));
            } else {
                inputField.setText("");
            }
        }
    }

    private void parseAndSubmit() {
        // Parse value
        String value = inputField.getText().toString();
        // The empty check matters because splitting "" yields one empty string rather than no
        // items. split takes a regex, and both possible separators, " " and "; ", match literally.
        String[] numbers = !TextUtils.isEmpty(value) ? value.split(separator) : new String[0];

        // Parse numbers
        List<Double> results = new ArrayList<>();

        for (String number : numbers) {
            results.add(parseNumber(number));
        }

        // Notify
        onValuesChanged(results);
    }

    @Override
    protected void onValueReceived(int id, double value) {
        // NaN results are dropped, so the field never gains an entry for them. The id is ignored,
        // so any received value lands in this field. The first value gets no leading separator: ""
        // plus 5 gives "5", then appending 7 gives "5; 7".
        if (!Double.isNaN(value)) {
            // Append value at the end of the current value
            String currentValue = inputField.getText().toString();
            String newValue = currentValue + (!TextUtils.isEmpty(currentValue) ? separator : "") + (formatNumber(value));

            inputField.setText(newValue);
        }
    }

    protected void bindViews(View contentView) {
        // Get views
        labelView = (TextView) contentView.findViewById(getLabelId());
        inputField = (EditText) contentView.findViewById(getInputId());
        clearButton = (Button) contentView.findViewById(getClearButtonId());
        addButton = (Button) contentView.findViewById(getAddButtonId());

        // Add listeners
        inputField.addTextChangedListener(new FocusWatcher(inputField));

        // Set hint
        inputField.setHint(buildExampleText(getExamples()));

        // Without keyboard input the label is hidden and the key listener is removed. The field
        // stays selectable but cannot be typed into, and taps on it go to onClick to open the
        // dialog.
        if (!AppSettings.General.isKeyboardInputEnabled()) {
            // Label
            labelView.setVisibility(View.GONE);

            // Field
            inputField.setTextIsSelectable(true);
            inputField.setCursorVisible(false);
            inputField.setKeyListener(null);

            inputField.setOnClickListener(this);

            // Buttons
            clearButton.setOnClickListener(this);
            clearButton.setOnLongClickListener(this);
            addButton.setOnClickListener(this);
        } else {
            labelView.setText(getString(R.string.label_space_separator));
            inputField.addTextChangedListener(new SeparatorWatcher(inputField));

            // Buttons
            clearButton.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onInputChanged(EditText editText) {
        // The clear button is disabled and drawn at half opacity while the field is empty.
        boolean hasValues = !TextUtils.isEmpty(inputField.getText());

        // Buttons
        clearButton.setEnabled(hasValues);
        clearButton.setAlpha((hasValues ? 1.0f : 0.5f));

        refreshOptionsMenu();
        // Parsing runs on every change. Clearing the field therefore reports an empty list to the
        // subclass rather than keeping the old values.
        parseAndSubmit();
    }

    protected abstract void onValuesChanged(List<Double> values);

    protected abstract String[] getExamples();

    @Override
    protected EditText[] getInputTexts() {
        return NO_TEXTS;
    }

    @Override
    protected boolean isInputEmpty() {
        return TextUtils.isEmpty(inputField.getText());
    }

    @Override
    protected void clearInput() {
        inputField.setText("");
    }

    protected int getLabelId() {
        return R.id.inputLabel;
    }

    protected int getInputId() {
        return R.id.inputField;
    }

    protected int getClearButtonId() {
        return R.id.clearBtn;
    }

    protected int getAddButtonId() {
        return R.id.addBtn;
    }

    @Override
    public void onClick(View v) {
        // Any other clicked view, meaning the field itself or the add button, opens the input
        // dialog keyed by the field's id.
        if (v.getId() == R.id.clearBtn) {
            removeLastValue();
        } else {
            showInputDialog(inputField.getId(), getString(R.string.common_add_value), null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        separator = AppSettings.General.isKeyboardInputEnabled() ? " " : "; ";
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so only the full clear runs for it. Long presses
        // on other views return false.
        if (v.getId() == R.id.clearBtn) {
            clearInput();
            return true;
        }

        return false;
    }
}
