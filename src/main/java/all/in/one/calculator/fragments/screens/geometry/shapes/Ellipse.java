/*
 * Computes an ellipse's area and perimeter from its two semi-axes. onViewCreated binds the two
 * inputs and getInputTexts hands them to the parent class. onInputChanged recomputes both values
 * from both fields, whichever field changed.
 */
package all.in.one.calculator.fragments.screens.geometry.shapes;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.geometry.shapes.base.ShapeFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class Ellipse extends ShapeFragment {

	private EditText radiusAInput;
	private EditText radiusBInput;

	@Override
	protected void onInputChanged(EditText changedText) {
		Double a = parseInput(radiusAInput);
		Double b = parseInput(radiusBInput);
		Double area = a * b * Math.PI;
		// The perimeter is 2π times the root mean square of the semi-axes, which is exact only
		// when a equals b. For a 3 and b 4, the area is 12π ≈ 37.70 and the perimeter is 2π·√12.5
		// ≈ 22.21.
		Double perimeter = 2 * Math.PI * Math.sqrt((a * a + b * b) / 2);
		setAreaText(formatNumber(area));
		setPerimeterText(formatNumber(perimeter));
	}

	@Override
	protected EditText[] getInputTexts() {
		return new EditText[]{radiusAInput, radiusBInput};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_screen_geometry_shape_ellipse, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		radiusAInput = (EditText) view.findViewById(R.id.radiusAInput);
		radiusBInput = (EditText) view.findViewById(R.id.radiusBInput);

	}

}
