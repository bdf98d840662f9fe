/*
 * Computes a rectangle's area and perimeter from a length and a width. onViewCreated binds the two
 * inputs and getInputTexts hands them to the parent class. onInputChanged rereads both fields on
 * each change, so the changed field passed in is never consulted.
 */
package all.in.one.calculator.fragments.screens.geometry.shapes;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.geometry.shapes.base.ShapeFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class Rectangle extends ShapeFragment {

	private EditText lengthInput;
	private EditText widthInput;

	@Override
	protected void onInputChanged(EditText changedText) {
		double length = parseInput(lengthInput);
		double width = parseInput(widthInput);
		double area = length * width;
		// Each side is counted twice. Length 3 and width 4 give a perimeter of 14 and an area of
		// 12.
		double perimeter = length + length + width + width;
		setAreaText(formatNumber(area));
		setPerimeterText(formatNumber(perimeter));
	}

	@Override
	protected EditText[] getInputTexts() {
		return new EditText[]{lengthInput, widthInput};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_screen_geometry_shape_rectangle, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		lengthInput = (EditText) view.findViewById(R.id.lengthInput);
		widthInput = (EditText) view.findViewById(R.id.widthInput);

	}

}
