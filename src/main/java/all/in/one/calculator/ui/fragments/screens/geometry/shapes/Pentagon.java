/*
 * Regular pentagon screen: binds one side input. On each field change it recomputes area and
 * perimeter from that side.
 */
package all.in.one.calculator.ui.fragments.screens.geometry.shapes;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.fragments.screens.geometry.shapes.base.ShapeFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class Pentagon extends ShapeFragment
{
    private EditText side;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState)
    {
        return inflater.inflate(R.layout.fragment_screen_geometry_shape_pentagon, container, false);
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
        // Only the side field is read, so the result does not depend on which field triggered the
        // call.
        final double sideVal = parseField(side);
        
        // 54 degrees is converted to radians for Math.tan, and the area is 5·s²·tan(54°)/4; for s
        // = 2 it is 5·4·1.3764/4 ≈ 6.882, and the perimeter below is 5·2 = 10.
        final Double areaVal = 5 * Math.pow(sideVal, 2) * Math.tan(54 * Math.PI / 180) / 4;
        final Double perimeterVal = 5 * sideVal;
        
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
