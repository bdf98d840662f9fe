/*
 * Computes a triangle's area, perimeter, angles and altitudes from its three side lengths,
 * recalculating whenever an input field changes. onViewCreated binds every view field, and
 * onFieldChanged needs those bindings before it runs. Each change first checks the triangle
 * inequality and shows either an error label or the result panel, never both. clearAll restores
 * the state where the result panel shows and the error is hidden.
 */
package all.in.one.calculator.ui.fragments.screens.geometry;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.fragments.screens.base.ScreenFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Heron: Area and parameters of triangle by knowing A, B and C sides
 */
public class Heron extends ScreenFragment
{
    // inputs
    private EditText fieldA, fieldB, fieldC;

    // other
    private TextView labelError;

    // outputs
    private EditText fieldArea, fieldPerimeter, fieldAngleA, fieldAngleB, fieldAngleC;
    private EditText fieldAltitudeA, fieldAltitudeB,fieldAltitudeC;
    private View panelResult;

    @Override
    protected void onFieldChanged(EditText field)
    {
        double a = parseField(fieldA);
        double b = parseField(fieldB);
        double c = parseField(fieldC);

        // The comparisons are strict, so a degenerate triangle such as 1, 2, 3 passes and gets an
        // area of 0; only the first failing side is reported.
        if (a > (b + c))
        {
            String errorText = getString(R.string.heron_not_a_triangle) + ": A > B + C";
            panelResult.setVisibility(View.GONE);
            labelError.setVisibility(View.VISIBLE);
            labelError.setText(errorText);
        }
        else if (b > (a + c))
        {
            String errorText = getString(R.string.heron_not_a_triangle) + ": B > A + C";
            panelResult.setVisibility(View.GONE);
            labelError.setVisibility(View.VISIBLE);
            labelError.setText(errorText);
        }
        else if (c > (a + b))
        {
            String errorText = getString(R.string.heron_not_a_triangle) + ": C > A + B";
            panelResult.setVisibility(View.GONE);
            labelError.setVisibility(View.VISIBLE);
            labelError.setText(errorText);
        }
        else
        {
            panelResult.setVisibility(View.VISIBLE);
            labelError.setVisibility(View.GONE);

            // Heron's formula with semi-perimeter s_2: for sides 3, 4, 5, p is 12, s_2 is 6,
            // sqrtArg is 6*3*2*1 = 36 and the area is 6.
            double p = a + b + c;
            double s_2 = p / 2;
            double sqrtArg = s_2 * (s_2 - a) * (s_2 - b) * (s_2 - c);
            double s = Math.sqrt(sqrtArg);
            double a2 = a * a;
            double b2 = b * b;
            double c2 = c *c;
            // Law of cosines for the angle between sides A and B, converted from radians to
            // degrees; for 3, 4, 5 the cosine is (9+16-25)/24 = 0, giving 90.
            double angleA = 180.0 * Math.acos((a2 + b2 - c2) / (2 * a * b)) / Math.PI;
            // Unlike the other two angles, this one is divided by PI only when it is written to
            // its field below.
            double angleB = 180.0 * Math.acos((b2 + c2 - a2) / (2 * b * c));
            double angleC = 180.0 * Math.acos((a2 + c2 - b2) / (2 * a * c)) / Math.PI;;
            // Twice the area divided by a side gives that side's altitude; for 3, 4, 5 these are
            // 12/3 = 4, 12/4 = 3 and 12/5 = 2.4.
            double s2 = 2 * s;

            // set results
            fieldArea.setText(formatNumber(s));
            fieldPerimeter.setText(formatNumber(p));
            fieldAngleA.setText(formatNumber(angleA));
            fieldAngleB.setText(formatNumber(angleB / Math.PI));
            fieldAngleC.setText(formatNumber(angleC));
            fieldAltitudeA.setText(formatNumber(s2 / a));
            fieldAltitudeB.setText(formatNumber(s2 / b));
            fieldAltitudeC.setText(formatNumber(s2 / c));
        }
    }

    @Override
    protected EditText[] getInputFields()
    {
        // Hands the base class the eight result fields that onFieldChanged writes.
        return new EditText[]{fieldArea, fieldPerimeter, fieldAngleA, fieldAngleB, fieldAngleC, fieldAltitudeA, fieldAltitudeB, fieldAltitudeC};
    }

    @Override
    protected EditText[] getValueFields()
    {
        // Hands the base class the three side-length fields read by onFieldChanged.
        return new EditText[]{fieldA, fieldB, fieldC};
    }

    @Override
    protected void clearAll()
    {
        // The base clear runs first, and then the visibility is reset so that a stale error from
        // the last input is not left on screen.
        super.clearAll();
        labelError.setVisibility(View.GONE);
        panelResult.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View result = inflater.inflate(R.layout.fragment_screen_geometry_heron, container, false);

        return result;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The IDs must exist in the inflated layout, because each cast view is used unchecked in
        // onFieldChanged.
        fieldA = (EditText) view.findViewById(R.id.aInput);
        fieldB = (EditText) view.findViewById(R.id.bInput);
        fieldC = (EditText) view.findViewById(R.id.cInput);

        labelError = (TextView) view.findViewById(R.id.errorLabel);

        fieldArea = (EditText) view.findViewById(R.id.areaOutput);
        fieldPerimeter = (EditText) view.findViewById(R.id.perimeterOutput);
        fieldAngleA = (EditText) view.findViewById(R.id.abOutput);
        fieldAngleB = (EditText) view.findViewById(R.id.bcOutput);
        fieldAngleC = (EditText) view.findViewById(R.id.acOutput);
        fieldAltitudeA = (EditText) view.findViewById(R.id.haOutput);
        fieldAltitudeB= (EditText) view.findViewById(R.id.hbOutput);
        fieldAltitudeC = (EditText) view.findViewById(R.id.hcOutput);

        panelResult = view.findViewById(R.id.resultPanel);
    }
}
