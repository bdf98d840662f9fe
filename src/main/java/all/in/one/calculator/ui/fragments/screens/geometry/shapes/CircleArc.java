/*
 * Circular sector screen: binds radius and angle inputs. On any field change it scales the
 * full-circle area and circumference by the angle's share of 360 degrees.
 */
package all.in.one.calculator.ui.fragments.screens.geometry.shapes;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.fragments.screens.geometry.shapes.base.ShapeFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class CircleArc extends ShapeFragment
{

    private EditText radius;
    private EditText angle;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState)
    {
        return inflater.inflate(R.layout.fragment_screen_geometry_shape_circle_arc, container, false);
    }
    
    @Override
    public void onViewCreated(View thisInflated, Bundle savedState)
    {
        super.onViewCreated(thisInflated, savedState);
        
        radius = (EditText)thisInflated.findViewById(R.id.radiusInput);
        angle = (EditText)thisInflated.findViewById(R.id.angleInput);
        
    }
    
    @Override 
    protected void onFieldChanged(EditText changedField)
    {
        final double radiusVal = parseField(radius);
        final double angleVal = parseField(angle);
        
        // The angle is taken in degrees; for radius 2 and angle 90 the fraction is 90/360 = 0.25,
        // giving area π·4·0.25 ≈ 3.1416 and perimeter 4π·0.25 ≈ 3.1416.
        final double areaVal = Math.PI * radiusVal * radiusVal * angleVal / 360;
        // This value is the arc length alone, with no radii added, and an angle above 360 yields
        // more than a full circumference.
        final double perimeterVal = 2 * radiusVal * Math.PI * angleVal / 360;
        
        setAreaText(formatNumber(areaVal));
        setPerimeterText(formatNumber(perimeterVal));
    }
    
    @Override
    protected EditText[] getValueFields()
    {
        return new EditText[]
        {
            radius,
            angle
        };
    }
}
