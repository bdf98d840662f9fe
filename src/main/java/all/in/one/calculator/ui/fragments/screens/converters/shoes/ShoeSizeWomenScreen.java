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
 * {@link ShoeSizeConverter.ShoeSizes#adultEu},  {@link ShoeSizeConverter.ShoeSizes#centimeters},  {@link ShoeSizeConverter.ShoeSizes#inches}, {@link ShoeSizeConverter.ShoeSizes#womenUs},
 * {@link ShoeSizeConverter.ShoeSizes#womenUk},  {@link ShoeSizeConverter.ShoeSizes#womenAus}, and {@link ShoeSizeConverter.ShoeSizes#womenJpn}  using syncronized
 * {@link Spinner} controls.
 */
public class ShoeSizeWomenScreen extends SyncedSpinnerScreenFragment
{
	/**
	 * Adds spinner groups so they can be set in coordination with each other.
	 *
	 * @param view The view to locate spinners from
	 */
	private void bindSizeFields(View view)
	{
		addSpinner(view, R.id.eu,          ShoeSizeConverter.ShoeSizes.adultEu);
		addSpinner(view, R.id.us,          ShoeSizeConverter.ShoeSizes.womenUs);
		addSpinner(view, R.id.uk,          ShoeSizeConverter.ShoeSizes.womenUk);
		addSpinner(view, R.id.aus,         ShoeSizeConverter.ShoeSizes.womenAus);
		addSpinner(view, R.id.jpn,         ShoeSizeConverter.ShoeSizes.womenJpn);
		addSpinner(view, R.id.centimeters, ShoeSizeConverter.ShoeSizes.centimeters);
		addSpinner(view, R.id.inches,      ShoeSizeConverter.ShoeSizes.inches);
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
		bindSizeFields(view);
	}
}
