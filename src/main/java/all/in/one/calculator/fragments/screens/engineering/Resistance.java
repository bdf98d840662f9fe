/*
 * Keeps a list of resistor values as text in a read-only input field, separated by "; ", and shows
 * their series and parallel totals. Tapping the add button or the field opens a value dialog, and
 * addValue appends each accepted value to the list. A short press on clear removes the last entry,
 * and a long press clears everything. updateButtons enables the clear button only when the list
 * has entries, then recomputes both totals from the field's current text, which is the only shared
 * state.
 */
package all.in.one.calculator.fragments.screens.engineering;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.base.ScreenFragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;

public class Resistance extends ScreenFragment implements View.OnClickListener, View.OnLongClickListener {

   private Button clearButton;

   private Button addButton;

   private EditText inputField;

   private EditText seriesOutput;

   private EditText parallelOutput;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_screen_engineering_resistance, container, false);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      addButton = (Button) view.findViewById(R.id.addBtn);
      clearButton = (Button) view.findViewById(R.id.clearBtn);

      inputField = (EditText) view.findViewById(R.id.resInput);
      seriesOutput = (EditText) view.findViewById(R.id.seriesOutput);
      parallelOutput = (EditText) view.findViewById(R.id.parallelOutput);

      addButton.setOnClickListener(this);
      clearButton.setOnClickListener(this);
      clearButton.setOnLongClickListener(this);
      inputField.addTextChangedListener(new InputTextWatcher(inputField));
      inputField.setTextIsSelectable(true);

      // A null key listener blocks typing, so the field's text changes only through the methods
      // here. Taps open the dialog instead of a keyboard.
      inputField.setOnClickListener(this);
      inputField.setCursorVisible(false);
      inputField.setKeyListener(null);
   }

   @Override
   public boolean onLongClick(View v) {
      // Returning true only for clear consumes the long press, so the short-press handler does not
      // also remove a value.
      boolean ret = true;
      switch (v.getId()) {
      case R.id.clearBtn:
         clearInput();
         break;
      default:
         ret = false;
      }
      return ret;
   }

   @Override
   public void onClick(View v) {
      switch (v.getId()) {
      case R.id.addBtn:
      case R.id.resInput:
         showInputDialog(inputField.getId(), getString(R.string.common_add_value), null);
         break;
      case R.id.clearBtn:
         removeLastValue();
         break;
      }

   }

   @Override
   protected void clearInput() {
      inputField.setText("");
   }

   private void removeLastValue() {
      String raw = inputField.getText().toString();
      if (!TextUtils.isEmpty(raw)) {
         // For "10; 22; 47", the text is cut before the last separator, leaving "10; 22". A single
         // entry such as "10" has no separator, so the field is emptied.
         int index = raw.lastIndexOf("; ");
         if (index != -1) {
            inputField.setText(raw.substring(0, index));
         }
         else {
            inputField.setText("");
         }
      }
   }

   @Override
   protected void addValue(int selected, double value) {
      // NaN values are skipped, and the separator is added only when the field already has text,
      // so the first entry never starts with "; ".
      if (!Double.isNaN(value)) {
         String raw = inputField.getText().toString();
         inputField.setText(raw + (TextUtils.isEmpty(raw) ? "" : "; ") + formatValue(value));
      }
   }

   @Override
   protected void updateButtons(EditText selected) {
      boolean e = !TextUtils.isEmpty(inputField.getText());
      clearButton.setEnabled(e);
      clearButton.setAlpha(e ? 1 : 0.5f);
      updateState();
      updateResults();
   }

   // Series resistance is the sum; parallel is the reciprocal of the summed reciprocals.
   private void updateResults() {
      String raw = inputField.getText().toString();
      // Splitting empty text would give one empty entry, so the split is skipped and the list
      // stays empty.
      String[] split = new String[0];
      if (!TextUtils.isEmpty(raw)) {
         split = raw.split("; ");
      }
      ArrayList<Double> values = new ArrayList<Double>();
      for (String entry : split) {
         values.add(parseValue(entry));
      }
      if (values.size() != 0) {
         double series = 0, parallel = 0;
         for (double val : values) {
            series += val;
            // For 100 and 100, series is 200 and parallel is 1/(0.01+0.01) = 50. A zero value
            // makes the reciprocal sum infinite, so parallel shows 0.
            parallel += 1 / val;
         }
         seriesOutput.setText(formatValue(series));
         parallelOutput.setText(formatValue(1 / parallel));
      }
      else {
         seriesOutput.setText("");
         parallelOutput.setText("");
      }
   }

   @Override
   protected EditText[] getInputFields() {
      return inputFields;
   }

   @Override
   protected EditText[] getOutputFields() {
      return new EditText[] {seriesOutput, parallelOutput};
   }

   @Override
   protected boolean isInputEmpty() {
      return TextUtils.isEmpty(inputField.getText());
   }
}
