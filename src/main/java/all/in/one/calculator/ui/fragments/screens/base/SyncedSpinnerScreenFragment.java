/*
 * Screen whose input is a group of spinners kept on the same position: choosing an item in any one
 * selects that position in all of them. It has no text fields, so "empty" means the first spinner
 * is at position 0. Clear resets that spinner, and its selection event then carries 0 to the
 * others. The spinner list is created in onViewCreated, so addSpinner only works after
 * super.onViewCreated has run.
 */
package all.in.one.calculator.ui.fragments.screens.base;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import libs.common.debug.Checks;

public abstract class SyncedSpinnerScreenFragment extends ScreenFragment implements AdapterView.OnItemSelectedListener {

    private List<Spinner> spinners;

    protected void addSpinner(View view, int res, String[] items) {
        // Positions are shared, so every spinner must have as many items as the first one added.
        Checks.check(spinners.isEmpty() || spinners.get(0).getAdapter().getCount() == items.length, "Invalid value size");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinner = (Spinner) view.findViewById(res);
        spinner.setOnItemSelectedListener(this);
        spinner.setAdapter(adapter);
        spinners.add(spinner);
    }

    @Override
    protected EditText[] getInputFields() {
        return emptyFields;
    }

    @Override
    protected EditText[] getValueFields() {
        return emptyFields;
    }

    @Override
    protected void onFieldChanged(EditText field) {

    }

    @Override
    protected boolean isAllEmpty() {
        return spinners.isEmpty() || spinners.get(0).getSelectedItemPosition() == 0;
    }

    @Override
    protected void clearAll() {
        if (!spinners.isEmpty()) {
            // The selection event from this reset passes position 0 on to the others through
            // onItemSelected.
            spinners.get(0).setSelection(0);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        spinners = new ArrayList<>();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position comes from the spinner that fired, and every spinner in the list, that one
        // included, is set to it.
        int selected = parent.getSelectedItemPosition();
        for (Spinner spinner : spinners) {
            spinner.setSelection(selected);
            refreshMenu();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
