/*
 * Computes a rectangular box's volume, surface area and total edge length from a length, a width
 * and a height. onViewCreated binds the three inputs, and getValueFields passes them to
 * BodyFragment. onFieldChanged recomputes all outputs from the three values on every edit,
 * whichever field changed.
 */
package all.in.one.calculator.ui.fragments.screens.geometry.bodies;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.fragments.screens.geometry.bodies.base.BodyFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class RectPrism extends BodyFragment {

    private EditText lengthInput;
    private EditText widthInput;
    private EditText heightInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_geometry_body_rect_prism, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        lengthInput = view.findViewById(R.id.lengthInput);
        widthInput = view.findViewById(R.id.widthInput);
        heightInput = view.findViewById(R.id.heightInput);
    }

    /**
     * Returns the inputs in length, width, height order. The entries are null until onViewCreated
     * has run.
     */
    @Override
    protected EditText[] getValueFields() {
        return new EditText[] {
                lengthInput,
                widthInput,
                heightInput
        };
    }

    @Override
    protected void onFieldChanged(EditText field) {
        double length = parseField(lengthInput);
        double width = parseField(widthInput);
        double height = parseField(heightInput);

        double baseArea = length * width;
        // Each of the three face pairs counts twice. For 2, 3 and 4 this gives 2·6 + 2·8 + 2·12 =
        // 52.
        double surfaceArea = (2 * baseArea) + (2 * length * height) + (2 * width * height);
        // Sums all twelve edges, four of each dimension: 36 for 2, 3 and 4.
        double perimeter = (4 * length) + (4 * width) + (4 * height);

        // The base area times the height, which is 24 for 2, 3 and 4.
        double volume = baseArea * height;

        setVolumeOutput(formatNumber(volume));
        setAreaOutput(formatNumber(surfaceArea));
        setPerimeterOutput(formatNumber(perimeter));
    }
}
