/*
 * Computes a rhombus's area and perimeter from its two diagonals, entered as width and length.
 * onViewCreated binds both inputs and getInputTexts hands them to the parent class. onInputChanged
 * recomputes both results from both fields on each change.
 */
package all.in.one.calculator.fragments.screens.geometry.shapes;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.geometry.shapes.base.ShapeFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class Rhombus extends ShapeFragment {

	private EditText widthInput;
	private EditText lengthInput;

	@Override
	protected void onInputChanged(EditText changedText) {
		double width = parseInput(widthInput);
		double length = parseInput(lengthInput);
		// The diagonals bisect each other at right angles, so a side is the hypotenuse of the two
		// half-diagonals. Width 6 and length 8 give side 5, perimeter 20 and area 24.
		double side = Math.sqrt(Math.pow(width / 2, 2) + Math.pow(length / 2, 2));
		setAreaText(formatNumber(width * length / 2));
		setPerimeterText(formatNumber(4 * side));
	}

	@Override
	protected EditText[] getInputTexts() {
		return new EditText[]{widthInput, lengthInput};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_screen_geometry_shape_rhombus, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		widthInput = (EditText) view.findViewById(R.id.widthInput);
		lengthInput = (EditText) view.findViewById(R.id.lengthInput);

	}

}
