/*
 * Triangle screen: binds a side and its height. On each field change it computes only the area, as
 * half their product; this class writes no perimeter output.
 */
package all.in.one.calculator.ui.fragments.screens.geometry.shapes;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.fragments.screens.geometry.shapes.base.ShapeFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class Triangle extends ShapeFragment
{
    private EditText side;
    private EditText height;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState)
    {
        return inflater.inflate(R.layout.fragment_screen_geometry_shape_triangle, container, false);
    }
    
    @Override
    public void onViewCreated(View thisInflated, Bundle savedState)
    {
        super.onViewCreated(thisInflated, savedState);
        
        side = (EditText)thisInflated.findViewById(R.id.sideInput);
        height = (EditText)thisInflated.findViewById(R.id.heightInput);
    }
    
    @Override 
    protected void onFieldChanged(EditText changedField)
    {
        final double sideVal = parseField(side);
        final double heightVal = parseField(height);
        
        // For side 6 and height 4 the area is 6·4/2 = 12.
        final double areaVal = sideVal * heightVal / 2;
        
        setAreaText(formatNumber(areaVal));
    }
    
    /**
     * Replaces whatever the superclass returns with just the inherited area output, so the
     * perimeter view is not among the fields returned here.
     */
    @Override
    protected EditText[] getInputFields()
    {
        return new EditText[]
        {
            areaOutput
        };
    }
    
    @Override
    protected EditText[] getValueFields()
    {
        return new EditText[]
        {
            side,
            height
        };
    }
}
