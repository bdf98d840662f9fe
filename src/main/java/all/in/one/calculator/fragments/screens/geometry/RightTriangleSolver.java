/*
 * Right-triangle solver screen. The user picks two known quantities from two spinners (side x,
 * side y, hypotenuse, angle a, angle b) and types their values. The other three quantities, plus
 * area and perimeter, are computed and shown in five read-only rows. onViewCreated binds the
 * views, fills the shared spinner adapter and installs selection listeners. Those listeners reject
 * equal or angle-only pairs, relabel the output rows through updateOutputRows and call calculate.
 * The onInputChanged override also runs calculate, which caps angle inputs, solves for the chosen
 * pair and then switches between the result panel and a size error.
 */
package all.in.one.calculator.fragments.screens.geometry;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.base.ScreenFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import libs.common.resources.drawable.DrawableHelper;

public class RightTriangleSolver
  extends ScreenFragment
{
  private Spinner firstSpinner;
  private Spinner secondSpinner;
  private ImageView firstInputIcon;
  private ImageView secondInputIcon;
  private ImageView firstOutputIcon;
  private ImageView secondOutputIcon;
  private ImageView thirdOutputIcon;
  private ImageView fourthOutputIcon;
  private ImageView fifthOutputIcon;
  private EditText firstInputField;
  private EditText secondInputField;
  private EditText firstOutputField;
  private EditText secondOutputField;
  private EditText thirdOutputField;
  private EditText fourthOutputField;
  private EditText fifthOutputField;
  private TextView firstOutputLabel;
  private TextView secondOutputLabel;
  private TextView thirdOutputLabel;
  private TextView fourthOutputLabel;
  private TextView fifthOutputLabel;
  private TextView errorLabel;
  private View resultPanel;
  /**
   * The output row views in display order; updateOutputRows fills them from iconIds and labelIds
   * using a running row index.
   */
  private ImageView[] outputIcons;
  private TextView[] outputLabels;
  /**
   * Indexed by spinner position 0 to 4 (side x, side y, hypotenuse, angle a, angle b), plus
   * entries 5 and 6 for area and perimeter. Those two can never be selected, so they always land
   * in the last two output rows.
   */
  private int[] iconIds;
  private int[] labelIds;

  /**
   * Callers must pass values in the order updateOutputRows assigned labels: label index order with
   * the two selected quantities removed.
   */
  private void showResults(double result1, double result2, double result3, double result4, double result5)
  {
    firstOutputField.setText(formatNumber(result1));
    secondOutputField.setText(formatNumber(result2));
    thirdOutputField.setText(formatNumber(result3));
    fourthOutputField.setText(formatNumber(result4));
    fifthOutputField.setText(formatNumber(result5));
  }

  // Solves the triangle from the two selected inputs and fills the output fields.
  private void calculate()
  {
    // Everything starts at 0, so if no selection pair below matches, the final check sees a, b and
    // hyp all equal to 0 and leaves the result panel visible with the fields unchanged.
    double a = 0.0D;
    double b = 0.0D;
    double hyp = 0.0D;
    double perimeter = 0.0D;
    double area = 0.0D;
    double angle1 = 0.0D;
    double angle2 = 0.0D;

    // Runs before any parsing, so an angle over 90 has already been rewritten to 89.99 and the
    // solver reads the capped value.
    clampAngleInputs();

    int element1 = firstSpinner.getSelectedItemPosition();
    int element2 = secondSpinner.getSelectedItemPosition();

    // Each selection pair appears twice, once per spinner order, with identical formulas; only the
    // field supplying each value differs. With two legs, hyp = sqrt(a² + b²), and each angle is
    // asin(opposite leg / hyp) times 180/π. Example: a=3, b=4 gives hyp=5, angle1≈53.13,
    // angle2≈36.87, area=6, perimeter=12.
    if (element1 == 0 && element2 == 1)
    {
      a = parseInput(firstInputField);
      b = parseInput(secondInputField);
      hyp = Math.sqrt(Math.pow(a, 2.0D) + Math.pow(b, 2.0D));
      angle1 = Math.asin(b / hyp) * 57.29577951308232D;
      angle2 = Math.asin(a / hyp) * 57.29577951308232D;
      area = a * b / 2.0D;
      perimeter = a + b + hyp;

      showResults(hyp, angle1, angle2, area, perimeter);
    }
    else if (element1 == 1 && element2 == 0)
    {
      b = parseInput(firstInputField);
      a = parseInput(secondInputField);
      hyp = Math.sqrt(Math.pow(a, 2.0D) + Math.pow(b, 2.0D));
      angle1 = Math.asin(b / hyp) * 57.29577951308232D;
      angle2 = Math.asin(a / hyp) * 57.29577951308232D;
      area = a * b / 2.0D;
      perimeter = a + b + hyp;

      showResults(hyp, angle1, angle2, area, perimeter);
    }

    // Leg x and hypotenuse: the missing leg is sqrt(hyp² − a²), e.g. hyp=5, a=3 gives b=4. If a
    // exceeds hyp the root is NaN, and the check at the end hides the results because a > hyp.
    if (element1 == 0 && element2 == 2)
    {
      a = parseInput(firstInputField);
      hyp = parseInput(secondInputField);
      b = Math.sqrt(Math.pow(hyp, 2.0D) - Math.pow(a, 2.0D));
      angle1 = Math.asin(b / hyp) * 57.29577951308232D;
      angle2 = Math.asin(a / hyp) * 57.29577951308232D;
      area = a * b / 2.0D;
      perimeter = a + b + hyp;

      showResults(b, angle1, angle2, area, perimeter);
    }
    else if (element1 == 2 && element2 == 0)
    {
      hyp = parseInput(firstInputField);
      a = parseInput(secondInputField);
      b = Math.sqrt(Math.pow(hyp, 2.0D) - Math.pow(a, 2.0D));
      angle1 = Math.asin(b / hyp) * 57.29577951308232D;
      angle2 = Math.asin(a / hyp) * 57.29577951308232D;
      area = a * b / 2.0D;
      perimeter = a + b + hyp;

      showResults(b, angle1, angle2, area, perimeter);
    }

    // Leg x and angle a: angle a lies opposite leg y, so its complement is opposite x and hyp = a
    // / sin(complement); 0.01745… is π/180. Example: a=3, angle1=53.13 gives angle2=36.87, hyp≈5,
    // b≈4.
    if (element1 == 0 && element2 == 3)
    {
      a = parseInput(firstInputField);
      angle1 = parseInput(secondInputField);
      angle2 = 90.0D - angle1;
      hyp = a / Math.sin(angle2 * 0.017453292519943295D);
      b = hyp * Math.sin(angle1 * 0.017453292519943295D);
      area = a * b / 2.0D;
      perimeter = a + b + hyp;

      showResults(b, hyp, angle2, area, perimeter);
    }
    else if (element1 == 3 && element2 == 0)
    {
      angle1 = parseInput(firstInputField);
      a = parseInput(secondInputField);
      angle2 = 90.0D - angle1;
      hyp = a / Math.sin(angle2 * 0.017453292519943295D);
      b = hyp * Math.sin(angle1 * 0.017453292519943295D);
      area = a * b / 2.0D;
      perimeter = a + b + hyp;
      showResults(b, hyp, angle2, area, perimeter);
    }

    // Leg x and angle b: the given angle is opposite x, so hyp = a / sin(angle1) and y =
    // hyp·sin(complement). Example: a=3, angle1=36.87 gives hyp≈5, b≈4, angle2≈53.13. An angle of
    // 0 makes the sine 0, so hyp becomes infinite.
    if (element1 == 0 && element2 == 4)
    {
      a = parseInput(firstInputField);
      angle1 = parseInput(secondInputField);
      angle2 = 90.0D - angle1;
      hyp = a / Math.sin(angle1 * 0.017453292519943295D);
      b = hyp * Math.sin(angle2 * 0.017453292519943295D);
      area = a * b / 2.0D;
      perimeter = a + b + hyp;

      showResults(b, hyp, angle2, area, perimeter);
    }
    else if (element1 == 4 && element2 == 0)
    {
      angle1 = parseInput(firstInputField);
      a = parseInput(secondInputField);
      angle2 = 90.0D - angle1;
      hyp = a / Math.sin(angle1 * 0.017453292519943295D);
      b = hyp * Math.sin(angle2 * 0.017453292519943295D);
      area = a * b / 2.0D;
      perimeter = a + b + hyp;

      showResults(b, hyp, angle2, area, perimeter);
    }

    // Mirrors the x-and-hypotenuse case with the legs swapped: x = sqrt(hyp² − b²).
    if (element1 == 1 && element2 == 2)
    {
      b = parseInput(firstInputField);
      hyp = parseInput(secondInputField);
      a = Math.sqrt(Math.pow(hyp, 2.0D) - Math.pow(b, 2.0D));
      angle1 = Math.asin(b / hyp) * 57.29577951308232D;
      angle2 = Math.asin(a / hyp) * 57.29577951308232D;
      area = a * b / 2.0D;
      perimeter = a + b + hyp;

      showResults(a, angle1, angle2, area, perimeter);
    }
    else if (element1 == 2 && element2 == 1)
    {
      hyp = parseInput(firstInputField);
      b = parseInput(secondInputField);
      a = Math.sqrt(Math.pow(hyp, 2.0D) - Math.pow(b, 2.0D));
      angle1 = Math.asin(b / hyp) * 57.29577951308232D;
      angle2 = Math.asin(a / hyp) * 57.29577951308232D;
      area = a * b / 2.0D;
      perimeter = a + b + hyp;

      showResults(a, angle1, angle2, area, perimeter);
    }

    // Leg y and angle a: here the given angle is stored in angle2 and is opposite y, so hyp = b /
    // sin(angle2) and x = hyp·sin(angle1), where angle1 is its complement.
    if (element1 == 1 && element2 == 3)
    {
      b = parseInput(firstInputField);
      angle2 = parseInput(secondInputField);
      angle1 = 90.0D - angle2;
      hyp = b / Math.sin(angle2 * 0.017453292519943295D);
      a = hyp * Math.sin(angle1 * 0.017453292519943295D);
      area = a * b / 2.0D;
      perimeter = a + b + hyp;

      showResults(a, hyp, angle1, area, perimeter);
    }
    else if (element1 == 3 && element2 == 1)
    {
      angle2 = parseInput(firstInputField);
      b = parseInput(secondInputField);
      angle1 = 90.0D - angle2;
      hyp = b / Math.sin(angle2 * 0.017453292519943295D);
      a = hyp * Math.sin(angle1 * 0.017453292519943295D);
      area = a * b / 2.0D;
      perimeter = a + b + hyp;

      showResults(a, hyp, angle1, area, perimeter);
    }

    // Leg y and angle b: the given angle goes into angle1, and its complement angle2, which is
    // opposite y, yields hyp = b / sin(angle2).
    if (element1 == 1 && element2 == 4)
    {
      b = parseInput(firstInputField);
      angle1 = parseInput(secondInputField);
      angle2 = 90.0D - angle1;
      hyp = b / Math.sin(angle2 * 0.017453292519943295D);
      a = hyp * Math.sin(angle1 * 0.017453292519943295D);
      area = a * b / 2.0D;
      perimeter = a + b + hyp;

      showResults(a, hyp, angle2, area, perimeter);
    }
    else if (element1 == 4 && element2 == 1)
    {
      angle1 = parseInput(firstInputField);
      b = parseInput(secondInputField);
      angle2 = 90.0D - angle1;
      hyp = b / Math.sin(angle2 * 0.017453292519943295D);
      a = hyp * Math.sin(angle1 * 0.017453292519943295D);
      area = a * b / 2.0D;
      perimeter = a + b + hyp;

      showResults(a, hyp, angle2, area, perimeter);
    }

    // Hypotenuse and an angle: each leg is hyp times the sine of its opposite angle. Example:
    // hyp=10, angle1=30 gives angle2=60, a≈8.66, b=5.
    if (element1 == 2 && element2 == 3)
    {
      hyp = parseInput(firstInputField);
      angle1 = parseInput(secondInputField);
      angle2 = 90.0D - angle1;
      a = hyp * Math.sin(angle2 * 0.017453292519943295D);
      b = hyp * Math.sin(angle1 * 0.017453292519943295D);
      area = a * b / 2.0D;
      perimeter = a + b + hyp;

      showResults(a, b, angle2, area, perimeter);
    }
    else if (element1 == 3 && element2 == 2)
    {
      angle1 = parseInput(firstInputField);
      hyp = parseInput(secondInputField);
      angle2 = 90.0D - angle1;
      a = hyp * Math.sin(angle2 * 0.017453292519943295D);
      b = hyp * Math.sin(angle1 * 0.017453292519943295D);
      area = a * b / 2.0D;
      perimeter = a + b + hyp;

      showResults(a, b, angle2, area, perimeter);
    }

    if (element1 == 2 && element2 == 4)
    {
      hyp = parseInput(firstInputField);
      angle1 = parseInput(secondInputField);
      angle2 = 90.0D - angle1;
      a = hyp * Math.sin(angle1 * 0.017453292519943295D);
      b = hyp * Math.sin(angle2 * 0.017453292519943295D);
      area = a * b / 2.0D;
      perimeter = a + b + hyp;

      showResults(a, b, angle2, area, perimeter);
    }
    else if (element1 == 4 && element2 == 2)
    {
      angle1 = parseInput(firstInputField);
      hyp = parseInput(secondInputField);
      angle2 = 90.0D - angle1;
      a = hyp * Math.sin(angle1 * 0.017453292519943295D);
      b = hyp * Math.sin(angle2 * 0.017453292519943295D);
      area = a * b / 2.0D;
      perimeter = a + b + hyp;

      showResults(a, b, angle2, area, perimeter);
    }

    // Runs after showResults, so the fields are filled even when the panel is then hidden; 8 and 0
    // are the values of View.GONE and View.VISIBLE. For example, x=6 with hyp=5 selects the size
    // error.
    if ((a > hyp) || (b > hyp))
    {
      resultPanel.setVisibility(8);
      errorLabel.setText(getString(R.string.right_triangle_error_size));
      errorLabel.setVisibility(0);
    }
    else if ((a <= hyp) || (b <= hyp))
    {
      resultPanel.setVisibility(0);
      errorLabel.setVisibility(8);
    }
  }

  // Keeps angle inputs above 90 degrees down to 89.99.
  private void clampAngleInputs()
  {
    // Both fields are read regardless of selection, but only a field whose spinner is at an angle
    // position (3 or 4) is rewritten. A typed 120 becomes 89.99, while exactly 90 is not capped.
    double angle1 = parseInput(firstInputField);
    double angle2 = parseInput(secondInputField);

    int element1 = firstSpinner.getSelectedItemPosition();
    int element2 = secondSpinner.getSelectedItemPosition();

    if (((element1 == 3) || (element1 == 4)) && (angle1 > 90.0D))
    {
      firstInputField.setText("89.99");
    }
    if (((element2 == 3) || (element2 == 4)) && (angle2 > 90.0D))
    {
      secondInputField.setText("89.99");
    }
  }

  /**
   * Gives the five output rows the icons and labels of the quantities not selected, in index
   * order; e.g. selections 2 and 3 give x, y, angle b, area, perimeter. The two selections must
   * differ, because equal ones would leave six quantities for five rows, so the listeners call
   * this only in that case.
   */
  private void updateOutputRows()
  {
    int nextOutputRow = 0;

    for (int i = 0; i < labelIds.length; i++)
    {
      int element1 = firstSpinner.getSelectedItemPosition();
      int element2 = secondSpinner.getSelectedItemPosition();

      if ((element1 != i) && (element2 != i))
      {
        outputLabels[nextOutputRow].setText(labelIds[i]);
        outputIcons[nextOutputRow].setImageDrawable(DrawableHelper.getDrawable(iconIds[i]));
        nextOutputRow++;
      }
    }
  }

  /**
   * Any edit to either input recomputes the whole triangle; the edited field itself is not
   * consulted.
   */
  @Override
  protected void onInputChanged(EditText inputField)
  {
    calculate();
  }

  @Override
  protected EditText[] getInputTexts()
  {
    return new EditText[] { firstInputField, secondInputField };
  }

  @Override
  protected EditText[] getReadOnlyTexts()
  {
    return new EditText[] { firstOutputField, secondOutputField, thirdOutputField, fourthOutputField, fifthOutputField };
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // attachToRoot is false because the fragment framework adds the returned view to the container
    // itself.
    return inflater.inflate(R.layout.fragment_screen_geometry_right_triangle_solver, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);

    firstSpinner = ((Spinner)view.findViewById(R.id.input1Spinner));
    secondSpinner = ((Spinner)view.findViewById(R.id.input2Spinner));
    firstInputIcon = ((ImageView)view.findViewById(R.id.input1Icon));
    secondInputIcon = ((ImageView)view.findViewById(R.id.input2Icon));
    firstOutputIcon = ((ImageView)view.findViewById(R.id.output1Icon));
    secondOutputIcon = ((ImageView)view.findViewById(R.id.output2Icon));
    thirdOutputIcon = ((ImageView)view.findViewById(R.id.output3Icon));
    fourthOutputIcon = ((ImageView)view.findViewById(R.id.output4Icon));
    fifthOutputIcon = ((ImageView)view.findViewById(R.id.output5Icon));
    firstInputField = ((EditText)view.findViewById(R.id.input1Field));
    secondInputField = ((EditText)view.findViewById(R.id.input2Field));
    firstOutputField = ((EditText)view.findViewById(R.id.output1Field));
    secondOutputField = ((EditText)view.findViewById(R.id.output2Field));
    thirdOutputField = ((EditText)view.findViewById(R.id.output3Field));
    fourthOutputField = ((EditText)view.findViewById(R.id.output4Field));
    fifthOutputField = ((EditText)view.findViewById(R.id.output5Field));
    firstOutputLabel = ((TextView)view.findViewById(R.id.output1Label));
    secondOutputLabel = ((TextView)view.findViewById(R.id.output2Label));
    thirdOutputLabel = ((TextView)view.findViewById(R.id.output3Label));
    fourthOutputLabel = ((TextView)view.findViewById(R.id.output4Label));
    fifthOutputLabel = ((TextView)view.findViewById(R.id.output5Label));
    errorLabel = ((TextView)view.findViewById(R.id.errorLabel));
    resultPanel = view.findViewById(R.id.resultPanel);
    // The icon and label arrays are built in row order and kept parallel so one row index
    // addresses both.
    outputIcons = new ImageView[] { firstOutputIcon, secondOutputIcon, thirdOutputIcon, fourthOutputIcon, fifthOutputIcon };
    iconIds = new int[] { R.drawable.vector_shape_right_triangle_side_x, R.drawable.vector_shape_right_triangle_side_y, R.drawable.vector_shape_right_triangle_hypotenuse, R.drawable.vector_shape_right_triangle_angle_a, R.drawable.vector_shape_right_triangle_angle_b, R.drawable.vector_shape_right_triangle_area, R.drawable.vector_shape_right_triangle };
    outputLabels = new TextView[] { firstOutputLabel, secondOutputLabel, thirdOutputLabel, fourthOutputLabel, fifthOutputLabel };
    labelIds = new int[] { R.string.right_triangle_side_x, R.string.right_triangle_side_y, R.string.right_triangle_hypotenuse, R.string.right_triangle_angle_a, R.string.right_triangle_angle_b, R.string.geometry_area, R.string.geometry_perimeter };
    // Both listeners first re-enable the inputs and show the panel, then block two cases: the same
    // quantity in both spinners, and the two angles together, which fix the shape but not the
    // size. calculate runs only for a valid pair, while updateOutputRows runs whenever the
    // selections differ.
    firstSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
    {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
      {
        int element1 = firstSpinner.getSelectedItemPosition();
        int element2 = secondSpinner.getSelectedItemPosition();

        secondInputField.setEnabled(true);
        firstInputField.setEnabled(true);
        errorLabel.setVisibility(8);
        resultPanel.setVisibility(0);

        if (element1 == element2)
        {
          firstInputField.setEnabled(false);
          secondInputField.setEnabled(false);
          errorLabel.setVisibility(0);
          errorLabel.setText(getString(R.string.right_triangle_error_same));
          resultPanel.setVisibility(8);
        }
        else
        {
          if (((element1 == 3) && (element2 == 4)) || ((element1 == 4) && (element2 == 3)))
          {
            firstInputField.setEnabled(false);
            secondInputField.setEnabled(false);
            errorLabel.setVisibility(0);
            errorLabel.setText(getString(R.string.right_triangle_error_angle));
            resultPanel.setVisibility(8);
          }
          else
          {
            calculate();
          }

          updateOutputRows();
        }

        // The first input's icon and tag follow its spinner even when the pair is rejected; the
        // tag holds the quantity's label text.
        firstInputIcon.setImageDrawable(DrawableHelper.getDrawable(iconIds[element1]));
        firstInputField.setTag(getString(labelIds[element1]));
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent)
      {
      }
    });
    secondSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
    {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
      {
        // Positions are read in reverse compared with the first listener: element1 is this
        // spinner's own selection, so the icon and tag set at the end belong to the second input.
        // The checks are symmetric, so the swap does not change their outcome.
        int element1 = secondSpinner.getSelectedItemPosition();
        int element2 = firstSpinner.getSelectedItemPosition();

        secondInputField.setEnabled(true);
        firstInputField.setEnabled(true);
        errorLabel.setVisibility(8);
        resultPanel.setVisibility(0);

        if (element1 == element2)
        {
          firstInputField.setEnabled(false);
          secondInputField.setEnabled(false);
          errorLabel.setVisibility(0);
          errorLabel.setText(getString(R.string.right_triangle_error_same));
          resultPanel.setVisibility(8);
        }
        else
        {
          if (((element1 == 3) && (element2 == 4)) || ((element1 == 4) && (element2 == 3)))
          {
            firstInputField.setEnabled(false);
            secondInputField.setEnabled(false);
            errorLabel.setVisibility(0);
            errorLabel.setText(getString(R.string.right_triangle_error_angle));
            resultPanel.setVisibility(8);
          }
          else
          {
            calculate();
          }

          updateOutputRows();
        }

        secondInputIcon.setImageDrawable(DrawableHelper.getDrawable(iconIds[element1]));
        secondInputField.setTag(getString(labelIds[element1]));
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent)
      {
      }
    });
    // One adapter with five entries, in the same order as the first five iconIds and labelIds,
    // backs both spinners, so a spinner position indexes those arrays directly.
    List list = new LinkedList();
    list.add(getString(R.string.right_triangle_side_x));
    list.add(getString(R.string.right_triangle_side_y));
    list.add(getString(R.string.right_triangle_hypotenuse));
    list.add(getString(R.string.right_triangle_angle_a));
    list.add(getString(R.string.right_triangle_angle_b));

    ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, list);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    firstSpinner.setAdapter(adapter);
    secondSpinner.setAdapter(adapter);
    // Starting on x and y gives a valid pair, and the listeners are already installed when these
    // selections are made.
    firstSpinner.setSelection(0);
    secondSpinner.setSelection(1);
  }
}
