/*
 * Rectangle screen: binds length and width inputs. Whenever a field changes it recomputes area and
 * perimeter from both and writes them through ShapeFragment's setters.
 */
package all.in.one.calculator.ui.fragments.screens.geometry.shapes;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.fragments.screens.geometry.shapes.base.ShapeFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class Rectangle extends ShapeFragment
{
    private EditText length;
    private EditText width;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState)
    {
        return inflater.inflate(R.layout.fragment_screen_geometry_shape_rectangle, container, false);
    }
    
    @Override
    public void onViewCreated(View thisInflated, Bundle savedState)
    {
        super.onViewCreated(thisInflated, savedState);
        
        length = (EditText)thisInflated.findViewById(R.id.lengthInput);
        width = (EditText)thisInflated.findViewById(R.id.widthInput);
    }
    
    @Override 
    protected void onFieldChanged(EditText changedField)
    {
        // Both fields are re-read on every change, so editing either one updates both outputs
        // together.
        final double lengthVal = parseField(length);
        final double widthVal = parseField(width);
        
        // For length 3 and width 4 the area is 3·4 = 12 and the perimeter 3+3+4+4 = 14; the two
        // inputs play symmetric roles, so swapping them changes neither result.
        final double areaVal = lengthVal * widthVal;
        final double perimeterVal = lengthVal + lengthVal + widthVal + widthVal;
        
        setAreaText(formatNumber(areaVal));
        setPerimeterText(formatNumber(perimeterVal));
    }
    
    @Override
    protected EditText[] getValueFields()
    {
        return new EditText[]
        {
            length,
            width
        };
    }
}
