/*
 * Shows the men's shoe size converter as synced spinners on the shared adult shoe-size layout.
 * onViewCreated runs the base setup first and then binds one spinner per sizing system, each
 * paired with its own value table.
 */
package all.in.one.calculator.fragments.screens.converters.shoes;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.base.SyncedSpinnerScreenFragment;
import all.in.one.calculator.fragments.screens.converters.ShoeSizeConverter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ShoeSizeMenScreen extends SyncedSpinnerScreenFragment
{
	/**
	 * The EU, centimeter and inch rows use the adult tables, while the US, UK, Australian and
	 * Japanese rows use the men's tables; each layout id is paired with the table of the matching
	 * system.
	 */
	private void bindSizeSpinners(View rootView)
	{
		addSpinner(rootView, R.id.eu, ShoeSizeConverter.ShoeSizeValues.ADULT_EU);
		addSpinner(rootView, R.id.us, ShoeSizeConverter.ShoeSizeValues.MEN_US);
		addSpinner(rootView, R.id.uk, ShoeSizeConverter.ShoeSizeValues.MEN_UK);
		addSpinner(rootView, R.id.aus, ShoeSizeConverter.ShoeSizeValues.MEN_AUS);
		addSpinner(rootView, R.id.jpn, ShoeSizeConverter.ShoeSizeValues.MEN_JPN);
		addSpinner(rootView, R.id.centimeters, ShoeSizeConverter.ShoeSizeValues.ADULT_CENTIMETERS);
		addSpinner(rootView, R.id.inches, ShoeSizeConverter.ShoeSizeValues.ADULT_INCHES);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_screen_converters_shoe_size_adult, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		bindSizeSpinners(view);
	}
}
