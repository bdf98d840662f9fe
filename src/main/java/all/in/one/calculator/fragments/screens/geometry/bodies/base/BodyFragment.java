/*
 * Base for screens that show a solid's volume, area and perimeter in three text fields.
 * onViewCreated looks each field up in the inflated view by its fixed resource id. After that,
 * subclasses write results through setVolume, setArea and setPerimeter, and getReadOnlyTexts hands
 * the same three fields back to the parent class.
 */
package all.in.one.calculator.fragments.screens.geometry.bodies.base;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.base.ScreenFragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

public abstract class BodyFragment extends ScreenFragment {

	protected EditText volumeOutput;
	protected EditText areaOutput;
	protected EditText perimeterOutput;

	private int volumeOutputId() {
		return R.id.volumeOutput;
	}

	private int areaOutputId() {
		return R.id.areaOutput;
	}

	private int perimeterOutputId() {
		return R.id.perimeterOutput;
	}

	/**
	 * These setters need onViewCreated to have run first. Before that the field is still null and
	 * the call throws.
	 */
	protected void setVolume(String volume) {
		volumeOutput.setText(volume);
	}

	protected void setArea(String area) {
		areaOutput.setText(area);
	}

	protected void setPerimeter(String perimeter) {
		perimeterOutput.setText(perimeter);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		volumeOutput = (EditText) view.findViewById(volumeOutputId());
		areaOutput = (EditText) view.findViewById(areaOutputId());
		perimeterOutput = (EditText) view.findViewById(perimeterOutputId());
	}

	@Override
	protected EditText[] getReadOnlyTexts() {
		return new EditText[]{volumeOutput, areaOutput, perimeterOutput};
	}

}
