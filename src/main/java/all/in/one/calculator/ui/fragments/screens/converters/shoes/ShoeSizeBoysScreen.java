/*
 * Shows the boys' shoe size converter by inflating the children's shoe size layout and registering
 * four spinners (EU, US, UK, JPN) with the synced spinner base. Each spinner is tied to its boys'
 * size table. The superclass setup runs first, and the spinners are added only after it.
 */
package all.in.one.calculator.ui.fragments.screens.converters.shoes;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.fragments.screens.base.SyncedSpinnerScreenFragment;
import all.in.one.calculator.ui.fragments.screens.converters.ShoeSizeConverter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A class that holds the logic to convert between
 * {@link ShoeSizeConverter.ShoeSizes#boysEu} and {@link ShoeSizeConverter.ShoeSizes#boysJpn}
 */
public class ShoeSizeBoysScreen extends SyncedSpinnerScreenFragment
{
	/**
	 * Registers one spinner per sizing system, each paired with the size table it selects from, so
	 * the base class can keep all four in step.
	 */
	private void bindSizeFields(View view)
	{
		addSpinner(view, R.id.eu,  ShoeSizeConverter.ShoeSizes.boysEu);
		addSpinner(view, R.id.us,  ShoeSizeConverter.ShoeSizes.boysUs);
		addSpinner(view, R.id.uk,  ShoeSizeConverter.ShoeSizes.boysUk);
		addSpinner(view, R.id.jpn, ShoeSizeConverter.ShoeSizes.boysJpn);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_screen_converters_shoe_size_children, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		bindSizeFields(view);
	}
}
