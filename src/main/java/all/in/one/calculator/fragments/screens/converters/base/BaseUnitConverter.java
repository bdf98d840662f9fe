package all.in.one.calculator.fragments.screens.converters.base;

import all.in.one.calculator.fragments.screens.base.ScreenFragment;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import javax.measure.unit.Unit;

import org.jscience.physics.amount.Amount;

public abstract class BaseUnitConverter extends ScreenFragment
{
	private SparseArray<Unit> units;
	private EditText[] inputFields;

	private void showConvertedValues(Amount baseValue)
	{
		for (EditText etInput : this.inputFields)
		{
			if (!etInput.hasFocus())
			{
				etInput.setText(formatNumber(baseValue.doubleValue(units.get(etInput.getId()))));
			}
		}
	}

	private void clearUnfocusedFields()
	{
		for (EditText etInput : this.inputFields)
		{
			if (!etInput.hasFocus())
			{
				etInput.setText("");
			}
		}
	}

	@Override
	protected void onInputChanged(EditText etInput)
	{
		if (etInput.hasFocus())
		{
			try
			{
				showConvertedValues(Amount.valueOf(parseInput(etInput), this.units.get(etInput.getId())));
			}
			catch (Exception unused)
			{
				clearUnfocusedFields();
			}
		}
	}

	/**
	 * Subclasses should override this method by adding their units to the provided {@param units} collection. The
	 * layout for inflating during {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)} should include EditText
	 * views with ids corresponding to those specified when adding units.
	 *
	 * @param units SparseArray to add units to in the form of (Id, Unit)
	 */
	protected abstract void defineUnits(SparseArray<Unit> units);

	@Override
	public EditText[] getInputTexts()
	{
		return this.inputFields;
	}

	@Override
	public EditText[] getReadOnlyTexts()
	{
		return NO_TEXTS;
	}

	/**
	 * @return The layout resource id of the converter
	 */
	protected abstract int getLayoutResId();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.units = new SparseArray<>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(getLayoutResId(), container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		defineUnits(this.units);
		this.inputFields = new EditText[this.units.size()];
		for (int i = 0; i < this.units.size(); i++)
		{
			this.inputFields[i] = (EditText) view.findViewById(this.units.keyAt(i));
		}
	}
}
