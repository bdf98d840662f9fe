/*
 * Rhombus screen: binds two inputs that are treated as the diagonals. On each field change it
 * derives the side length from them to produce the perimeter and area.
 */
package all.in.one.calculator.ui.fragments.screens.geometry.shapes;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.fragments.screens.geometry.shapes.base.ShapeFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class Rhombus extends ShapeFragment
{
    private EditText width;
    private EditText length;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState)
    {
        return inflater.inflate(R.layout.fragment_screen_geometry_shape_rhombus, container, false);
    }
    
    @Override
    public void onViewCreated(View thisInflated, Bundle savedState)
    {
        super.onViewCreated(thisInflated, savedState);
        
        width = (EditText)thisInflated.findViewById(R.id.widthInput);
        length = (EditText)thisInflated.findViewById(R.id.lengthInput);
    }
    
    @Override 
    protected void onFieldChanged(EditText changedField)
    {
        final double widthVal = parseField(width);
        final double lengthVal = parseField(length);
        
        // The diagonals bisect each other at right angles, so each side is the hypotenuse of the
        // two half-diagonals; for 6 and 8 the side is √(9+16) = 5 and the perimeter 20.
        final double perimeterVal = 4 * Math.sqrt(Math.pow((widthVal / 2), 2) + Math.pow((lengthVal / 2), 2));
        // The area is half the product of the diagonals, 6·8/2 = 24 for the same example.
        final double areaVal = widthVal * lengthVal / 2;
        
        setAreaText(formatNumber(areaVal));
        setPerimeterText(formatNumber(perimeterVal));
    }
    
    @Override
    protected EditText[] getValueFields()
    {
        return new EditText[]
        {
            width,
            length
        };
    }
}
