/*
 * Ellipse screen: binds the two semi-axis inputs. On each field change it recomputes area as π·a·b
 * and an approximate perimeter, then writes both through ShapeFragment's setters.
 */
package all.in.one.calculator.ui.fragments.screens.geometry.shapes;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.fragments.screens.geometry.shapes.base.ShapeFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class Ellipse extends ShapeFragment
{
    private EditText radiusA;
    private EditText radiusB;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState)
    {
        return inflater.inflate(R.layout.fragment_screen_geometry_shape_ellipse, container, false);
    }
    
    @Override
    public void onViewCreated(View thisInflated, Bundle savedState)
    {
        super.onViewCreated(thisInflated, savedState);
        
        radiusA = (EditText)thisInflated.findViewById(R.id.radiusAInput);
        radiusB = (EditText)thisInflated.findViewById(R.id.radiusBInput);
    }
    
    @Override 
    protected void onFieldChanged(EditText changedField)
    {
        // Values are held as boxed Double, so the arithmetic below unboxes them each time; the
        // numbers are the same as with primitive doubles.
        final Double radiusAVal = parseField(radiusA);
        final Double radiusBVal = parseField(radiusB);
        
        // For a = 3 and b = 4 the area is 12π ≈ 37.70, and the perimeter below gives 2π·√12.5 ≈
        // 22.21; when a equals b it reduces to the exact 2πr.
        final Double areaVal = radiusAVal * radiusBVal * Math.PI;
        // approximate perimeter from the root mean square of the radii
        final Double perimeterVal = 2 * Math.sqrt((radiusAVal * radiusAVal + radiusBVal * radiusBVal) / 2) * Math.PI;
        
        setAreaText(formatNumber(areaVal));
        setPerimeterText(formatNumber(perimeterVal));
    }
    
    @Override
    protected EditText[] getValueFields()
    {
        return new EditText[]
        {
            radiusA,
            radiusB
        };
    }
}
