/*
 * Computes the area and arc length of a circular sector from a radius and an angle in degrees.
 * onViewCreated binds the two inputs and getInputTexts hands them to the parent class.
 * onInputChanged rereads both fields on every change and writes both results.
 */
package all.in.one.calculator.fragments.screens.geometry.shapes;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.geometry.shapes.base.ShapeFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class CircleArc extends ShapeFragment {

	private EditText radiusInput;
	private EditText angleInput;

	@Override
	protected void onInputChanged(EditText changedText) {
		double radius = parseInput(radiusInput);
		double angle = parseInput(angleInput);
		// Both formulas scale the full circle by angle/360. For radius 2 and angle 90, the area is
		// π·4/4 ≈ 3.1416 and the arc length is 2π·2/4 ≈ 3.1416.
		double area = Math.PI * radius * radius * angle / 360;
		double perimeter = 2 * Math.PI * radius * angle / 360;
		setAreaText(formatNumber(area));
		setPerimeterText(formatNumber(perimeter));
	}

	@Override
	protected EditText[] getInputTexts() {
		return new EditText[]{radiusInput, angleInput};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_screen_geometry_shape_circle_arc, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		radiusInput = (EditText) view.findViewById(R.id.radiusInput);
		angleInput = (EditText) view.findViewById(R.id.angleInput);

	}

}
