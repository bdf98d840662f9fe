/*
 * Shows a ring size conversion screen with one dropdown per sizing system, each filled from a
 * table below. onCreateView inflates the layout, then onViewCreated hands each spinner view and
 * its table to the inherited addSpinner.
 */
package all.in.one.calculator.fragments.screens.converters;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.base.SyncedSpinnerScreenFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class RingSizeConverter extends SyncedSpinnerScreenFragment {
  /**
   * The tables are parallel, 25 entries each, so one index names the same ring in every system:
   * index 12 is EU "55 1/4", US "7", UK "O" and JP "14". Adding or removing an entry in one table
   * means changing all four.
   */
  public static class RingSizeTables {
    public static final String[] euSizes = {"", "41", "42", "43", "44", "45 1/4", "46 1/2", "47 3/4", "50", "51 3/4", "52 3/4",
      "54", "55 1/4", "56 1/2", "57 3/4", "58 1/2", "60", "61 1/2", "62 1/4", "63", "64 1/2", "66 1/4", "67 1/2", "68 3/4", "70"};

    public static final String[] usSizes = {"", "1.5", "2", "2.5", "3", "3.5", "4", "4.5",
        "5", "5.5", "6", "6.5", "7", "7.5", "8", "8.5", "9", "9.5", "10", "10.5", "11", "11.5", "12", "12.5", "13"};

    public static final String[] ukSizes = {"", "C", "D", "E", "F", "G", "H 1/2", "I 1/2",
        "J 1/2", "L", "M", "N", "O", "P", "Q", "Q 1/2", "S", "T", "T  1/2", "U 1/2", "V 1/2", "X", "Y", "Z", "Z 1/2"};


    public static final String[] jpSizes = {"", "1", "2", "3", "4", "5", "7", "8", "9",
        "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "22", "23", "24", "25", "26", "27"};
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View layout = inflater.inflate(R.layout.fragment_screen_converters_ring_size, container, false);

    return layout;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs after super.onViewCreated, on the inflated view whose ids the spinners are looked up
    // by.
    setupSpinners(view);
  }

  private void setupSpinners(View layout) {
    addSpinner(layout, R.id.eu, RingSizeTables.euSizes);
    addSpinner(layout, R.id.us, RingSizeTables.usSizes);
    addSpinner(layout, R.id.uk, RingSizeTables.ukSizes);
    addSpinner(layout, R.id.jpn, RingSizeTables.jpSizes);
  }
}
