/*
 * Base for geometry shape screens that owns the area and perimeter output fields. onViewCreated
 * looks both up by layout id after the base class has set up the view, and getReadOnlyTexts hands
 * both fields to the base class as read-only texts.
 */
package all.in.one.calculator.fragments.screens.geometry.shapes.base;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.base.ScreenFragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

public abstract class ShapeFragment extends ScreenFragment {
    protected EditText areaOutput;

    @Override
    protected EditText[] getReadOnlyTexts() {
        return new EditText[]{areaOutput, perimeterOutput};
    }

    private int areaOutputId() {
        return R.id.areaOutput;
    }

    protected EditText perimeterOutput;

    private int perimeterOutputId() {
        return R.id.perimeterOutput;
    }

    /**
     * Subclasses write results through these setters, which rely on onViewCreated having filled
     * the fields first.
     */
    protected void setAreaText(final String text) {
        areaOutput.setText(text);
    }

    protected void setPerimeterText(final String text) {
        perimeterOutput.setText(text);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        areaOutput = (EditText) view.findViewById(areaOutputId());
        perimeterOutput = (EditText) view.findViewById(perimeterOutputId());
    }

}
