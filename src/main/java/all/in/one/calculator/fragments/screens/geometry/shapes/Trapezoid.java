/*
 * Computes the area and perimeter of a trapezoid with equal slanted sides from its top, base and
 * height. onViewCreated binds the three inputs and getInputTexts hands them to the parent class.
 * onInputChanged recomputes both results from all three fields on each change.
 */
package all.in.one.calculator.fragments.screens.geometry.shapes;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.geometry.shapes.base.ShapeFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class Trapezoid extends ShapeFragment {

	private EditText topInput;
	private EditText baseInput;
	private EditText heightInput;

	@Override
	protected void onInputChanged(EditText changedText) {
		double topLength = parseInput(topInput);
		double baseLength = parseInput(baseInput);
		double height = parseInput(heightInput);
		// Each slanted side spans half the difference of the parallel sides horizontally and the
		// full height vertically. Squaring makes the order of top and base irrelevant. Top 4, base
		// 10 and height 4 give slant 5, area 28 and perimeter 24.
		double angledSideLength = Math.sqrt(Math.pow((baseLength - topLength) / 2, 2) + Math.pow(height, 2));

		setAreaText(formatNumber((topLength + baseLength) * height / 2));
		setPerimeterText(formatNumber(angledSideLength + angledSideLength + topLength + baseLength));
	}

	@Override
	protected EditText[] getInputTexts() {
		return new EditText[]{topInput, baseInput, heightInput};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_screen_geometry_shape_trapezoid, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		topInput = (EditText) view.findViewById(R.id.topInput);
		baseInput = (EditText) view.findViewById(R.id.baseInput);
		heightInput = (EditText) view.findViewById(R.id.heightInput);

	}

}
