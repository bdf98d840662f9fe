/*
 * Base for geometry shape screens: onViewCreated locates the area and perimeter EditTexts, and
 * subclasses then write results into them through the two protected setters, which need
 * onViewCreated to have run first because both fields stay null until then.
 */
package all.in.one.calculator.ui.fragments.screens.geometry.shapes.base;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.fragments.screens.base.ScreenFragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

public abstract class ShapeFragment extends ScreenFragment {

    protected EditText areaOutput;
    protected EditText perimeterOutput;

    protected void setAreaText(String text) {
        areaOutput.setText(text);
    }

    /**
     * Both output fields are returned together, area first and perimeter second.
     */
    @Override
    protected EditText[] getInputFields() {
        return new EditText[]{areaOutput, perimeterOutput};
    }

    protected void setPerimeterText(String text) {
        perimeterOutput.setText(text);
    }

    private int getAreaOutputId() {
        return R.id.areaOutput;
    }

    private int getPerimeterOutputId() {
        return R.id.perimeterOutput;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        areaOutput = (EditText) view.findViewById(getAreaOutputId());
        perimeterOutput = (EditText) view.findViewById(getPerimeterOutputId());
    }
}
