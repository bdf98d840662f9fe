/*
 * Subclasses override only the callbacks they need and can reach the watched field through
 * editText.
 */
package libs.common.ui.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** A {@link TextWatcher} of one field whose callbacks do nothing until overridden. */
public abstract class SimpleTextWatcher implements TextWatcher {

    /**
     * The constructor only stores the field; attaching the watcher with addTextChangedListener is
     * left to the caller.
     */
    protected final EditText editText;

    public SimpleTextWatcher(EditText editText) {

        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {}
}
