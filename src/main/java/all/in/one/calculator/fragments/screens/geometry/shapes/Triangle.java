/*
 * Computes a triangle's area from one side and the height to that side; no perimeter is computed.
 * onViewCreated binds the two inputs and getInputTexts hands them to the parent class.
 */
package all.in.one.calculator.fragments.screens.geometry.shapes;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.geometry.shapes.base.ShapeFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class Triangle extends ShapeFragment {

	private EditText sideInput;
	private EditText heightInput;

	@Override
	protected void onInputChanged(EditText changedText) {
		double side = parseInput(sideInput);
		double height = parseInput(heightInput);
		// Side 6 and height 4 give an area of 12.
		setAreaText(formatNumber((side * height) / 2));
	}

	@Override
	protected EditText[] getInputTexts() {
		return new EditText[]{sideInput, heightInput};
	}

	/**
	 * Lists only the inherited area field, which matches the single result this screen writes.
	 */
	@Override
	protected EditText[] getReadOnlyTexts() {
		return new EditText[]{areaOutput};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_screen_geometry_shape_triangle, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		sideInput = (EditText) view.findViewById(R.id.sideInput);
		heightInput = (EditText) view.findViewById(R.id.heightInput);

	}

}
