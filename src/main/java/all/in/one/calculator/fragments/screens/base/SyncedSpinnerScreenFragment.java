/*
 * Keeps several spinners that share one item count on the same selected position: choosing an item
 * in any of them sets that position on all of them. The first spinner stands for the input.
 * Position 0 there counts as empty, and clearing resets it to 0, which the selection listener then
 * carries to the others. Spinners are registered through addSpinner, which needs the list created
 * in onViewCreated.
 */
package all.in.one.calculator.fragments.screens.base;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import libs.common.utils.Checks;

public abstract class SyncedSpinnerScreenFragment extends ScreenFragment implements AdapterView.OnItemSelectedListener {

    private List<Spinner> spinners;

    /**
     * Only the first spinner's count is compared against the new items. A spinner of a different
     * length fails the check before it is wired up.
     */
    protected void addSpinner(View contentView, int id, String[] items) {
        // Check existent spinners
        Checks.check(spinners.isEmpty() || spinners.get(0).getAdapter().getCount() == items.length, "Invalid value size");

        // Create adapter
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Initialize view
        Spinner spinner = (Spinner) contentView.findViewById(id);
        spinner.setOnItemSelectedListener(this);
        spinner.setAdapter(adapter);

        // Save spinner
        spinners.add(spinner);
    }

    @Override
    protected void onInputChanged(EditText editText) {

    }

    @Override
    protected EditText[] getInputTexts() {
        return NO_TEXTS;
    }

    @Override
    protected EditText[] getReadOnlyTexts() {
        return NO_TEXTS;
    }

    @Override
    protected boolean isInputEmpty() {
        return spinners.isEmpty() || spinners.get(0).getSelectedItemPosition() == 0;
    }

    @Override
    protected void clearInput() {
        if (!spinners.isEmpty()) {
            spinners.get(0).setSelection(0);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Takes the position from whichever spinner fired and applies it to every registered
        // spinner, including the one that fired. refreshOptionsMenu runs once per spinner.
        int selectedPosition = parent.getSelectedItemPosition();

        for (Spinner spinner : spinners) {
            spinner.setSelection(selectedPosition);
            refreshOptionsMenu();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        spinners = new ArrayList<>();
    }
}
