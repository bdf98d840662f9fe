package all.in.one.calculator.ui.fragments.screens.converters.base;

import all.in.one.calculator.ui.fragments.screens.base.ScreenFragment;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import javax.measure.unit.Unit;

import org.jscience.physics.amount.Amount;

/**
 * An implementation of {@link ScreenFragment} that converts an amount between units of measurement. Subclasses register their units
 * by overriding the {@link BaseUnitConverter#populateUnits(android.util.SparseArray)} method, keyed by the view id of the
 * {@link EditText} that shows each unit.
 */
public abstract class BaseUnitConverter extends ScreenFragment
{
    private EditText[] inputFields;
    private SparseArray<Unit> units; // Units keyed by the id of their input field

    /**
     * Displays the {@code amount} in the linked {@link EditText} fields. Before changing the value it will make sure the edit text doesn't have
     * focus, that way the active text field remains unaffected.
     *
     * @param amount The Amount to display, converted to the unit of each field
     */
    @SuppressWarnings("unchecked")
    private void displayAmount(Amount amount)
    {
        for(EditText editText : inputFields)
        {
            if(!editText.hasFocus())
                editText.setText(formatNumber(amount.doubleValue(units.get(editText.getId()))));
        }
    }

    /**
     * Clears the text of each unfocused field, used when the entered value can't be converted.
     */
    private void clearUnfocusedFields()
    {
        for(EditText editText : inputFields)
        {
            if(!editText.hasFocus())
                editText.setText("");
        }
    }

    /**
     * Populates the passed in SparseArray with the units shown by this screen
     *
     * @param units A SparseArray of the resource id's and {@link Unit} pairs
     */
    protected abstract void populateUnits(SparseArray<Unit> units);

    @Override
    protected void onFieldChanged(EditText field)
    {
        if(field.hasFocus())
        {
            try
            {
                Amount amount = Amount.valueOf(parseField(field), units.get(field.getId()));
                displayAmount(amount);
            }
            catch(Exception e)
            {
                clearUnfocusedFields();
            }
        }
    }

    @Override
    public EditText[] getInputFields()
    {
        return emptyFields;
    }

    @Override
    public EditText[] getValueFields()
    {
        return inputFields;
    }

    protected abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        units = new SparseArray<Unit>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        populateUnits(units);
        inputFields = new EditText[units.size()];

        for(int i = 0; i < units.size(); i++)
            inputFields[i] = view.findViewById(units.keyAt(i));
    }
}
