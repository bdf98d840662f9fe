/*
 * Computes a regular pentagon's area and perimeter from one side length and recomputes both
 * whenever the single input changes. onViewCreated binds the input and getInputTexts hands it to
 * the parent class.
 */
package all.in.one.calculator.fragments.screens.geometry.shapes;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.geometry.shapes.base.ShapeFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class Pentagon extends ShapeFragment {

	private EditText sideInput;

	@Override
	protected void onInputChanged(EditText changedText) {
		// The area is 5s²·tan(54°)/4. For side 2 that is 5·tan(54°) ≈ 6.88, and the perimeter is
		// 10.
		double side = parseInput(sideInput);
		// tangent of 54 degrees, in radians
		Double area = (5 * Math.pow(side, 2) * Math.tan(0.9424777960769379)) / 4;
		Double perimeter = side * 5;
		setAreaText(formatNumber(area));
		setPerimeterText(formatNumber(perimeter));
	}

	@Override
	protected EditText[] getInputTexts() {
		return new EditText[]{sideInput};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_screen_geometry_shape_pentagon, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		sideInput = (EditText) view.findViewById(R.id.sideInput);

	}

}
