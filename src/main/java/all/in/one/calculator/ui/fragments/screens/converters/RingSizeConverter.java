/*
 * Converts ring sizes between the EU, US, UK and Japanese scales, with one spinner for each scale.
 * The inflated layout provides four views by id. Once the view exists, each of those views is
 * bound to one size table from RingSizes.
 */
package all.in.one.calculator.ui.fragments.screens.converters;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.fragments.screens.base.SyncedSpinnerScreenFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class RingSizeConverter extends SyncedSpinnerScreenFragment {

	/**
	 * All four tables have 25 entries and are paired by index. For example, index 12 is EU 55 1/4,
	 * US 7, UK O and Japan 14.
	 */
	public static class RingSizes {

		public static final String[] euSizes = {"", "41", "42", "43", "44", "45 1/4", "46 1/2", "47 3/4", "50", "51 3/4", "52 3/4",
				"54", "55 1/4", "56 1/2", "57 3/4", "58 1/2", "60", "61 1/2", "62 1/4", "63", "64 1/2", "66 1/4", "67 1/2", "68 3/4", "70"};
		public static final String[] usSizes = {"", "1.5", "2", "2.5", "3", "3.5", "4", "4.5", "5", "5.5", "6", "6.5", "7", "7.5", "8", "8.5",
				"9", "9.5", "10", "10.5", "11", "11.5", "12", "12.5", "13"};
		public static final String[] ukSizes = {"", "C", "D", "E", "F", "G", "H 1/2", "I 1/2", "J 1/2", "L", "M", "N", "O", "P", "Q", "Q 1/2",
				"S", "T", "T  1/2", "U 1/2", "V 1/2", "X", "Y", "Z", "Z 1/2"};
		public static final String[] jpnSizes = {"", "1", "2", "3", "4", "5", "7", "8", "9", "11", "12", "13", "14", "15", "16", "17", "18", "19",
				"20", "22", "23", "24", "25", "26", "27"};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment's container attaches the returned view
		// itself.
		return inflater.inflate(R.layout.fragment_screen_converters_ring_size, container, false);
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		// Spinners are bound only after the view exists, because each lookup goes through that
		// view's ids.
		setupSpinners(v);
	}

	private void setupSpinners(View v) {
		addSpinner(v, R.id.eu, RingSizes.euSizes);
		addSpinner(v, R.id.us, RingSizes.usSizes);
		addSpinner(v, R.id.uk, RingSizes.ukSizes);
		addSpinner(v, R.id.jpn, RingSizes.jpnSizes);
	}

}
