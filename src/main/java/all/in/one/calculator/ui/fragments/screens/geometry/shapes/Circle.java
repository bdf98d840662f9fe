/*
 * Circle screen: inflates its layout and binds the single radius input. On every field change it
 * recomputes area and circumference from the radius and writes both through ShapeFragment's
 * setters.
 */
package all.in.one.calculator.ui.fragments.screens.geometry.shapes;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.fragments.screens.geometry.shapes.base.ShapeFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class Circle extends ShapeFragment
{
    private EditText radius;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState)
    {
        return inflater.inflate(R.layout.fragment_screen_geometry_shape_circle, container, false);
    }
    
    @Override
    public void onViewCreated(View thisInflated, Bundle savedState)
    {
        super.onViewCreated(thisInflated, savedState);
        
        radius = (EditText)thisInflated.findViewById(R.id.radiusInput);
    }
    
    @Override 
    protected void onFieldChanged(EditText changedField)
    {
        // The radius is always re-read rather than taken from changedField, so the result is the
        // same whichever field fired; for radius 2, area is π·4 ≈ 12.566 and circumference 4π ≈
        // 12.566.
        final double radiusVal = parseField(radius);
        
        final double areaVal = Math.PI * radiusVal * radiusVal;
        final double perimeterVal = radiusVal * 2 * Math.PI;
        
        setAreaText(formatNumber(areaVal));
        setPerimeterText(formatNumber(perimeterVal));
    }
    
    @Override
    protected EditText[] getValueFields()
    {
        return new EditText[]
        {
            radius,
        };
    }    
}
