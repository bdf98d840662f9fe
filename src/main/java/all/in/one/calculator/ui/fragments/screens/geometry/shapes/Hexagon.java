/*
 * Regular hexagon screen: binds one side input. On each field change it recomputes area and
 * perimeter from that side alone.
 */
package all.in.one.calculator.ui.fragments.screens.geometry.shapes;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.fragments.screens.geometry.shapes.base.ShapeFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class Hexagon extends ShapeFragment
{
    private EditText side;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState)
    {
        return inflater.inflate(R.layout.fragment_screen_geometry_shape_hexagon, container, false);
    }
    
    @Override
    public void onViewCreated(View thisInflated, Bundle savedState)
    {
        super.onViewCreated(thisInflated, savedState);
        
        side = (EditText)thisInflated.findViewById(R.id.sideInput);
    }
    
    @Override 
    protected void onFieldChanged(EditText changedField)
    {
        // The side is read as a primitive, and the results below are boxed into Double on
        // assignment.
        final double sideVal = parseField(side);
        
        // The area is six equilateral triangles of side s, 3√3·s²/2; for s = 2 that is 3·1.732·4/2
        // ≈ 10.392, and the perimeter below is 6·2 = 12.
        final Double areaVal = 3 * Math.sqrt(3) * Math.pow(sideVal, 2) / 2;
        final Double perimeterVal = 6 * sideVal;
        
        setAreaText(formatNumber(areaVal));
        setPerimeterText(formatNumber(perimeterVal));
    }
    
    @Override
    protected EditText[] getValueFields()
    {
        return new EditText[]
        {
            side
        };
    }
}
