/*
 * Base class for calculator screens. It wires the subclass's EditText fields either for keyboard
 * typing or as tap targets that open a calculator dialog. It parses and formats numbers through a
 * NumberFormatter and shows a Clear menu item. onCreate looks up the ScreenItem from the
 * arguments. onViewCreated builds the formatter from settings. onActivityCreated, which runs after
 * that, sets up the value fields and makes the input fields read-only. Dialog results come back
 * through onActivityResult with request code 10004 and are written into the field with the
 * returned id. Each text change reaches onFieldChanged and may refresh the menu, so Clear shows
 * only while some value field has text.
 */
package all.in.one.calculator.ui.fragments.screens.base;

import all.in.one.calculator.R;
import all.in.one.calculator.core.categories.CategoryRegistry;
import all.in.one.calculator.core.categories.model.ScreenItem;
import all.in.one.calculator.components.AppSettings;
import all.in.one.calculator.utils.filters.TextInputFilter;
import all.in.one.calculator.utils.format.NumberFormatter;
import all.in.one.calculator.ui.fragments.base.ResultFragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import libs.calculator.util.ClipboardUtils;
import lib.calculator.fragments.CalculatorDialog;
import libs.common.debug.Checks;
import libs.common.utils.DeviceUtils;

public abstract class ScreenFragment<Result> extends ResultFragment<Result> {

    /**
     * Shared zero-length array for subclasses that have no fields of one kind.
     */
    protected static final EditText[] emptyFields = new EditText[0];

    private ScreenItem solver;
    private NumberFormatter numberFormatter;

    /**
     * Does nothing if the view is gone or has no field with this id; writing the formatted text
     * fires that field's text watchers like any other change.
     */
    private void setValueById(int resId, double result) {
        if (getView() != null) {
            EditText field = (EditText) getView().findViewById(resId);
            if (field != null) {
                field.setText(formatNumber(result));
            }
        }
    }

    /**
     * On confirm, the fields are cleared, the menu is refreshed so Clear hides again, and the
     * keyboard is closed; the negative button only dismisses.
     */
    private void confirmClear() {
        new AlertDialog.Builder(getActivity()).setMessage(R.string.alert_clear).setNegativeButton(R.string.menu_no, null).setPositiveButton(R.string.menu_clear, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                clearAll();
                refreshMenu();
                DeviceUtils.Keyboard.hide(getActivity());
            }

        }).show();
    }

    /**
     * numberFormatter is null until onViewCreated, so parsing and formatting only work after that.
     */
    protected double parseNumber(String value, double defaultValue) {
        return numberFormatter.parse(value, defaultValue);
    }

    protected String formatNumber(double value) {
        return numberFormatter.format(value);
    }

    /**
     * When true, a field's text turns bold while it has focus; subclasses return false to keep the
     * normal style.
     */
    protected boolean keepsFocusStyle() {
        return true;
    }

    /**
     * Receives the field id and value from the calculator dialog; subclasses override to compute
     * instead of just writing the value.
     */
    protected void onValueResult(int id, double value) {
        setValueById(id, value);
    }

    protected void showCalculator(int id, CharSequence title, String value) {
        // The request code must match the one checked in onActivityResult.
        new CalculatorDialog.Builder().setFieldId(id).setTitle(title).setValue(value).setTarget(this).setRequestCode(10004).show(getFragmentManager());
    }

    protected abstract EditText[] getInputFields();

    protected abstract EditText[] getValueFields();

    protected abstract void onFieldChanged(EditText field);

    /**
     * Lets a subclass turn off separator conversion for one keyboard field.
     */
    protected boolean convertsSeparatorFor(int id) {
        return true;
    }

    protected void applyFilter(EditText field, String filter) {
        field.setFilters(new InputFilter[] { new TextInputFilter(filter) });
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void setupField(EditText field) {
        FieldFocusWatcher watcher = new FieldFocusWatcher(field);
        field.setOnFocusChangeListener(watcher);
        field.addTextChangedListener(watcher);
        // OR-ing keeps the field's existing input type and adds the no-suggestions flag.
        field.setInputType(field.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        boolean source = !AppSettings.CalculatorSettings.isKeyboardInput() && opensCalculatorFor(field.getId());
        if (source) {
            EditTextClickListener listener = new EditTextClickListener(field);
            field.setOnTouchListener(listener);
            field.setOnClickListener(listener);
            field.setOnLongClickListener(listener);
            field.setTextIsSelectable(true);
            field.setCursorVisible(false);
            field.setKeyListener(null);
        } else {
            DecimalSeparatorWatcher watcher2 = new DecimalSeparatorWatcher(field);
            if (convertsSeparatorFor(field.getId())) {
                field.addTextChangedListener(watcher2);
            }
            field.setOnTouchListener(watcher2);
        }
    }

    protected boolean opensCalculatorFor(int id) {
        return true;
    }

    protected void setupFields(EditText[] fields) {
        for (EditText field : fields) {
            setupField(field);
        }
    }

    protected double parseField(EditText field) {
        // Empty text is passed on as an empty string.
        String value = TextUtils.isEmpty(field.getText()) ? "" : field.getText().toString();
        return parseText(value);
    }

    protected double parseText(String value) {
        // NaN is the fallback handed to the formatter, so callers get NaN wherever the formatter
        // returns its default.
        return parseNumber(value, Double.NaN);
    }

    /**
     * Only value fields count; it also returns true when there are none.
     */
    protected boolean isAllEmpty() {
        EditText[] fields = getValueFields();
        for (EditText field : fields) {
            if (!TextUtils.isEmpty(field.getText())) {
                return false;
            }
        }
        return true;
    }

    protected void clearAll() {
        for (EditText field : getValueFields()) {
            if (!TextUtils.isEmpty(field.getText())) {
                // Setting null fires the text watchers, so onFieldChanged sees each cleared field;
                // fields already empty are skipped and fire nothing.
                field.setText(null);
            }
        }
    }

    /**
     * Leaves the field without focus, cursor or keyboard; a long press still copies non-empty
     * text.
     */
    protected void disableField(EditText field) {
        field.setOnLongClickListener(new EditTextLongClickListener(field));
        field.setTextIsSelectable(false);
        field.setCursorVisible(false);
        field.setKeyListener(null);
        field.setFocusable(false);
        field.setFocusableInTouchMode(false);
    }

    protected void disableFields(EditText[] fields) {
        for (EditText field : fields) {
            disableField(field);
        }
    }

    protected void openCalculatorFor(EditText field) {
        // A String or SpannedString tag becomes the dialog title; any other tag gives an empty
        // title.
        CharSequence title = field.getTag() instanceof SpannedString || field.getTag() instanceof String ? (CharSequence) field.getTag() : "";
        String value = field.getText() != null ? field.getText().toString() : "";
        showCalculator(field.getId(), title, value);
    }

    protected void refreshMenu() {
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    protected ScreenItem getSolver() {
        // Fails the check if called before onCreate has set it.
        Checks.checkNotNull(solver);
        return solver;
    }

    protected NumberFormatter getFormatter() {
        return numberFormatter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupFields(getValueFields());
        disableFields(getInputFields());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10004 && resultCode == Activity.RESULT_OK) {
            // The extras carry the target field's id and the computed value; each missing extra
            // reads as 0.
            onValueResult(data.getIntExtra("dialog_id", 0), data.getDoubleExtra("dialog_result", 0));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The category and screen ids come from the fragment arguments; Bundle.getInt reads a
        // missing key as 0.
        solver = CategoryRegistry.getScreen(getArgumentsOrEmpty().getInt("category_id"), getArgumentsOrEmpty().getInt("screen_id"));
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_screen_fragment, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.clear) {
            confirmClear();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // refreshMenu leads here, so the item is hidden while every value field is empty.
        menu.findItem(R.id.clear).setVisible(!isAllEmpty());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built from the current settings each time the view is created, so a settings change
        // applies when the view is recreated.
        numberFormatter = new NumberFormatter(AppSettings.CalculatorSettings.getNumberFormat(), AppSettings.CalculatorSettings.getDecimalPlaces());
    }

    /**
     * Used for keyboard fields: it normalises the decimal separator and takes focus on touch.
     */
    protected class DecimalSeparatorWatcher implements TextWatcher, View.OnTouchListener {

        private EditText field;

        public DecimalSeparatorWatcher(EditText field) {
            this.field = field;
        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
        }

        // Replaces a typed '.' or ',' with the formatter's decimal separator.
        @Override
        public void afterTextChanged(Editable value) {
            // Only the focused field is changed, so text set in code on other fields is left
            // alone; only the last character is checked. With '.' as the formatter's separator,
            // typing "3," turns the text into "3.".
            if (field.hasFocus() && !TextUtils.isEmpty(value)) {
                char separator = value.charAt(value.length() - 1);
                if (",.".contains(String.valueOf(separator))) {
                    separator = numberFormatter.getDecimalSeparator();
                    // setText runs afterTextChanged again; this check stops the rewrite once the
                    // separator already matches, which keeps it from looping.
                    if (separator != value.charAt(value.length() - 1)) {
                        String str = String.valueOf(value);
                        str = str.substring(0, str.length() - 1) + separator;
                        field.setText(str);
                        // Puts the cursor back at the end, since setText resets the selection.
                        field.setSelection(str.length());
                    }
                }
            }
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                view.requestFocus();
            }
            // Returning false lets normal touch handling go on.
            return false;
        }

    }

    private class EditTextClickListener implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {

        private EditText field;

        public EditTextClickListener(EditText field) {
            this.field = field;
        }

        @Override
        public boolean onLongClick(View view) {
            if (!TextUtils.isEmpty(field.getText())) {
                ClipboardUtils.copy(getActivity(), field.getText().toString());
                return true;
            }
            return false;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Focus is requested on release so the bold focus style shows without a keyboard;
            // returning false still lets the click through.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                view.requestFocus();
            }
            return false;
        }

        @Override
        public void onClick(View view) {
            openCalculatorFor(field);
        }
    }

    /**
     * Used for read-only input fields, where copying is the only action.
     */
    private class EditTextLongClickListener implements View.OnLongClickListener {

        private EditText field;

        public EditTextLongClickListener(EditText field) {
            this.field = field;
        }

        @Override
        public boolean onLongClick(View view) {
            if (!TextUtils.isEmpty(field.getText())) {
                ClipboardUtils.copy(getActivity(), field.getText().toString());
                return true;
            }
            return false;
        }
    }

    protected class FieldFocusWatcher implements TextWatcher, View.OnFocusChangeListener {

        private EditText field;

        public FieldFocusWatcher(EditText field) {
            this.field = field;
        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable value) {
            // Every change reaches the subclass, but only a focused field refreshes the menu, so
            // values set in code on other fields leave it alone.
            onFieldChanged(field);
            if (field.isFocused()) {
                refreshMenu();
            }
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (keepsFocusStyle()) {
                field.setTypeface(null, hasFocus ? Typeface.BOLD : Typeface.NORMAL);
            }
        }

    }

}
