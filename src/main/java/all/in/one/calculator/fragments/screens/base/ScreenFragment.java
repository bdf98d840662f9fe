/*
 * Base fragment for calculator screens that sets up a subclass's input fields and read-only result
 * fields. onCreate loads the screen model from the arguments, onViewCreated builds the decimal
 * formatter from the current settings, and onActivityCreated attaches the listeners, so the screen
 * data and the formatter exist before any listener runs. Each input either takes keyboard typing
 * with separator conversion, or becomes a non-editable field that opens a calculator dialog on
 * click. The dialog's value comes back through onActivityResult and is written into the field with
 * the matching id. Text changes notify onInputChanged and refresh the options menu, whose clear
 * item shows only while some input has text.
 */
package all.in.one.calculator.fragments.screens.base;

import all.in.one.calculator.R;
import all.in.one.calculator.data.screens.Catalog;
import all.in.one.calculator.data.screens.models.Screen;
import all.in.one.calculator.formatting.DecimalFormatter;
import all.in.one.calculator.formatting.ValidationFilter;
import all.in.one.calculator.fragments.base.ResultFragment;
import all.in.one.calculator.settings.AppSettings;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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

import libs.calculator.fragments.CalculatorDialog;
import libs.calculator.utils.ClipboardHelper;
import libs.common.helpers.UiHelper;
import libs.common.utils.Checks;

public abstract class ScreenFragment<Result> extends ResultFragment<Result> {

    /**
     * A subclass with no fields of one kind can return this from getInputTexts or
     * getReadOnlyTexts, so the matching setup loop does nothing.
     */
    protected static final EditText[] NO_TEXTS = new EditText[0];
    /**
     * Assigned in onCreate from the category and screen ids in the fragment arguments.
     */
    private Screen screenData;
    /**
     * Null until onViewCreated runs, so parsing and formatting helpers can only be used after the
     * view is created.
     */
    private DecimalFormatter formatter;

    /**
     * Does nothing if the view is gone or has no field with this id, for example when a dialog
     * result arrives after the view was destroyed.
     */
    private void setValueInto(int id, double value) {
        if (getView() != null) {
            EditText editText = (EditText) getView().findViewById(id);

            if (editText != null) {
                editText.setText(formatNumber(value));
            }
        }
    }

    private void showClearDialog() {
        // The negative button has no listener and only dismisses. The positive one clears the
        // inputs, refreshes the menu so the clear item hides, and hides the keyboard.
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.alert_clear)
                .setNegativeButton(R.string.menu_no, null)
                .setPositiveButton(R.string.menu_clear, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearInput();
                        refreshOptionsMenu();
                        UiHelper.Keyboard.hide(getActivity());
                    }
                })
                .show();
    }

    protected double parseNumberWithDefault(String value, double def) {
        return formatter.parse(value, def);
    }

    protected String formatNumber(double value) {
        return formatter.format(value);
    }

    /**
     * Default handling of a calculator dialog result writes the formatted value into the field
     * with the returned id. Subclasses may override it.
     */
    protected void onValueReceived(int id, double value) {
        setValueInto(id, value);
    }

    protected void showInputDialog(int id, CharSequence title, String value) {
        // Request code 10003 must match the case in onActivityResult, and setTarget(this) sends
        // the result to this fragment.
        new CalculatorDialog.Builder()
                .setId(id)
                .setTitle(title)
                .setValue(value)
                .setTarget(this)
                .setRequestCode(10003)
                .show(getFragmentManager());
    }

    protected abstract void onInputChanged(EditText editText);

    /**
     * Replaces any filters already on the field with a single ValidationFilter.
     */
    protected void setInputFilter(EditText editText, String pattern) {
        editText.setFilters(new InputFilter[]{
                new ValidationFilter(pattern)
        });
    }

    /**
     * Every input gets one FocusWatcher as both focus and text listener. The field stays typeable
     * when keyboard input is enabled or the field does not open the calculator. Otherwise it
     * switches to dialog mode.
     */
    protected void attachListeners(EditText[] texts) {
        for (EditText text : texts) {
            FocusWatcher focusWatcher = new FocusWatcher(text);

            text.setOnFocusChangeListener(focusWatcher);
            text.addTextChangedListener(focusWatcher);

            if (AppSettings.General.isKeyboardInputEnabled() || !opensCalculatorFor(text.getId())) {
                SeparatorWatcher separatorListener = new SeparatorWatcher(text);

                // The separator watcher always handles touch, but it only rewrites text for fields
                // that opt into separator conversion.
                if (convertsSeparatorFor(text.getId())) {
                    text.addTextChangedListener(separatorListener);
                }

                text.setOnTouchListener(separatorListener);
            } else {
                EditTextActionListener actionListener = new EditTextActionListener(text);

                text.setOnTouchListener(actionListener);
                text.setOnClickListener(actionListener);
                text.setOnLongClickListener(actionListener);

                // A null key listener blocks typing and the hidden cursor hides editing, yet the
                // text stays selectable.
                text.setTextIsSelectable(true);
                text.setCursorVisible(false);
                text.setKeyListener(null);
            }

            // Disable auto complete
            text.setInputType(text.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }
    }

    /**
     * With keyboard input disabled, every input uses the calculator dialog unless a subclass
     * returns false for its id.
     */
    protected boolean opensCalculatorFor(int id) {
        return true;
    }

    protected abstract EditText[] getInputTexts();

    /**
     * A field with no text is parsed as an empty string, and parseNumber supplies NaN as the
     * fallback value.
     */
    protected double parseInput(EditText editText) {
        String text = !TextUtils.isEmpty(editText.getText()) ? editText.getText().toString() : "";
        return parseNumber(text);
    }

    protected double parseNumber(String value) {
        return parseNumberWithDefault(value, Double.NaN);
    }

    /**
     * Read-only fields get only a copy-on-long-click listener. They are made non-focusable, so
     * they never gain focus or bring up the keyboard.
     */
    protected void disableDirectInput(EditText[] texts) {
        for (EditText text : texts) {
            text.setOnLongClickListener(new CopyOnLongClickListener(text));

            // Setup visuals
            text.setTextIsSelectable(false);
            text.setCursorVisible(false);
            text.setKeyListener(null);

            // Disable editing
            text.setFocusable(false);
            text.setFocusableInTouchMode(false);
        }
    }

    protected boolean convertsSeparatorFor(int id) {
        return true;
    }

    protected abstract EditText[] getReadOnlyTexts();

    protected void showEditDialog(EditText editText) {
        // The tag is used as the dialog title only when it is a String or SpannedString. Any other
        // tag, or none, gives an empty title.
        CharSequence title = editText.getTag() instanceof SpannedString || editText.getTag() instanceof String
                ? (CharSequence) editText.getTag() : "";
        String value = editText.getText() != null ? editText.getText().toString() : "";

        showInputDialog(editText.getId(), title, value);
    }

    /**
     * Also returns true when the subclass has no input fields at all.
     */
    protected boolean isInputEmpty() {
        // Check values
        for (EditText text : getInputTexts()) {
            if (!TextUtils.isEmpty(text.getText())) {
                return false;
            }
        }

        return true;
    }

    protected void clearInput() {
        for (EditText text : getInputTexts()) {
            // Only fields with text are cleared, because setText fires the text watchers and would
            // call onInputChanged for fields that were already empty.
            if (!TextUtils.isEmpty(text.getText())) {
                text.setText(null);
            }
        }
    }

    protected void refreshOptionsMenu() {
        // getActivity is null while the fragment is detached, so the menu refresh is skipped then.
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    protected Screen getScreenData() {
        Checks.notNull(screenData);

        return screenData;
    }

    protected DecimalFormatter getFormatter() {
        return formatter;
    }

    protected boolean shouldBoldOnFocus() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onViewCreated, so the formatter used by the separator watcher already exists.
        attachListeners(getInputTexts());
        disableDirectInput(getReadOnlyTexts());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forward result
        switch (requestCode) {
            case 10003:
                // Only confirmed results are forwarded. Missing extras fall back to id 0 and value
                // 0.0.
                if (resultCode == Activity.RESULT_OK) {
                    onValueReceived(data.getIntExtra("dialog_id", 0), data.getDoubleExtra("dialog_result", 0.0));
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Load screen data
        screenData = Catalog.getScreen(getSafeArguments().getInt("category_id"), getSafeArguments().getInt("screen_id"));

        // Options menu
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
            showClearDialog();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Called again after each invalidateOptionsMenu from refreshOptionsMenu, so the clear item
        // tracks whether any input has text.
        super.onPrepareOptionsMenu(menu);

        menu.findItem(R.id.clear).setVisible(!isInputEmpty());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Parser
        formatter = new DecimalFormatter(AppSettings.General.getDecimalSeparator(), AppSettings.General.getGroupingSeparator());
    }

    protected class FocusWatcher implements TextWatcher, View.OnFocusChangeListener {

        private EditText editText;

        public FocusWatcher(EditText editText) {
            this.editText = editText;
        }

        /**
         * Fires on every change, including setText from a dialog result or from clearing. The menu
         * is refreshed only while this field is focused.
         */
        @Override
        public void afterTextChanged(Editable s) {
            // Notify
            onInputChanged(editText);

            // Refresh menu if focus
            if (editText.isFocused()) {
                refreshOptionsMenu();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Bold text
            if (shouldBoldOnFocus()) {
                // A null family keeps the default typeface and switches only between bold and
                // normal.
                editText.setTypeface(null, hasFocus ? Typeface.BOLD : Typeface.NORMAL);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    private class CopyOnLongClickListener implements View.OnLongClickListener {

        private EditText editText;

        public CopyOnLongClickListener(EditText editText) {
            this.editText = editText;
        }

        /**
         * Returns true only when text was copied. An empty field returns false, leaving the long
         * click unhandled.
         */
        @Override
        public boolean onLongClick(View v) {
            if (!TextUtils.isEmpty(editText.getText())) {
                ClipboardHelper.copy(getActivity(), editText.getText().toString());
                return true;
            }

            return false;
        }
    }

    protected class SeparatorWatcher implements TextWatcher, View.OnTouchListener {

        private EditText editText;

        public SeparatorWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Replace a typed ',' or '.' with the formatter's decimal separator
            if (editText.hasFocus() && !TextUtils.isEmpty(s) && ",.".contains(String.valueOf(s.charAt(s.length() - 1)))) {
                char separator = formatter.getDecimalSeparator();
                char character = s.charAt(s.length() - 1);

                if (character != separator) {
                    String str = String.valueOf(s);
                    String separated = str.substring(0, str.length() - 1) + separator;

                    // setText calls this method again, but the last character now equals the
                    // separator, so it does not loop.
                    editText.setText(separated);
                    // setText moves the cursor, so it is put back at the end where the user was
                    // typing.
                    editText.setSelection(separated.length());
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Focus is requested on press so the field gains focus, and is bolded by FocusWatcher.
            // Returning false lets normal touch handling continue.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.requestFocus();
            }

            return false;
        }
    }

    /**
     * Used for inputs in calculator mode: a click opens the value dialog and a long click copies
     * the text.
     */
    private class EditTextActionListener implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {

        private EditText editText;

        public EditTextActionListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void onClick(View v) {
            showEditDialog(editText);
        }

        @Override
        public boolean onLongClick(View v) {
            if (!TextUtils.isEmpty(editText.getText())) {
                ClipboardHelper.copy(getActivity(), editText.getText().toString());
                return true;
            }

            return false;
        }

        public boolean onTouch(View v, MotionEvent event) {
            // Focus is taken on release, and returning false lets the click listener still fire
            // and open the dialog.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.requestFocus();
            }

            return false;
        }

    }
}
