/*
 * Computes volume, surface area and total edge length of a rectangular box from its length, width
 * and height. onViewCreated binds the three fields and getInputTexts passes them to BodyFragment.
 * onInputChanged derives the base area once and reuses it for both volume and surface area before
 * writing all three outputs.
 */
package all.in.one.calculator.fragments.screens.geometry.bodies;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.geometry.bodies.base.BodyFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class RectPrism extends BodyFragment {
    private EditText lengthInput, widthInput, heightInput;

    @Override
    protected void onInputChanged(EditText edittext) {

        double length = parseInput(lengthInput);
        double width = parseInput(widthInput);
        double height = parseInput(heightInput);

        // Worked case: length 1, width 2, height 3 gives base area 2.
        double baseArea = length * width;
        // Volume 6 in that case.
        double volume = baseArea * height;
        // Each pair of opposite faces counted twice: 4 + 6 + 12 = 22.
        double area = 2 * baseArea + 2 * length * height + 2 * width * height;
        // Four edges of each dimension: 4 + 8 + 12 = 24.
        double perimeter = length * 4 + width * 4 + height * 4;

        setVolume(formatNumber(volume));
        setArea(formatNumber(area));
        setPerimeter(formatNumber(perimeter));

    }

    @Override
    protected EditText[] getInputTexts() {
        return new EditText[]{lengthInput, widthInput, heightInput};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle data) {
        return inflater.inflate(R.layout.fragment_screen_geometry_body_rect_prism, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle data) {
        super.onViewCreated(v, data);

        lengthInput = v.findViewById(R.id.lengthInput);
        widthInput = v.findViewById(R.id.widthInput);
        heightInput = v.findViewById(R.id.heightInput);

    }
}
