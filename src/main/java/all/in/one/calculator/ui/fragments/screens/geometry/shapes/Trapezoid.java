/*
 * Trapezoid screen: binds the top, base and height inputs. On every field change it computes the
 * area and a perimeter that uses a single leg length for both sides.
 */
package all.in.one.calculator.ui.fragments.screens.geometry.shapes;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.fragments.screens.geometry.shapes.base.ShapeFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class Trapezoid extends ShapeFragment
{
    private EditText top;
    private EditText base;
    private EditText height;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState)
    {
        return inflater.inflate(R.layout.fragment_screen_geometry_shape_trapezoid, container, false);
    }
    
    @Override
    public void onViewCreated(View thisInflated, Bundle savedState)
    {
        super.onViewCreated(thisInflated, savedState);
        
        top = (EditText)thisInflated.findViewById(R.id.topInput);
        base = (EditText)thisInflated.findViewById(R.id.baseInput);
        height = (EditText)thisInflated.findViewById(R.id.heightInput);
    }
    
    @Override 
    protected void onFieldChanged(EditText changedField)
    {
        // All three fields are read on each call; because the leg formula squares the difference,
        // swapping top and base gives the same leg length.
        final double topVal = parseField(top);
        final double baseVal = parseField(base);
        final double heightVal = parseField(height);
        
        // length of each leg, assuming an isosceles trapezoid
        double sigma = Math.sqrt(Math.pow((baseVal - topVal) / 2, 2) + Math.pow(heightVal, 2));
        
        // For top 2, base 8 and height 4 the leg is √(3²+4²) = 5, so the area is (2+8)·4/2 = 20
        // and the perimeter 2·5+2+8 = 20.
        final double areaVal = (topVal + baseVal) * heightVal / 2;
        // The leg length is counted twice, once for each side.
        final double perimeterVal = 2 * sigma + topVal + baseVal; 
        
        setAreaText(formatNumber(areaVal));
        setPerimeterText(formatNumber(perimeterVal));
    }
    
    @Override
    protected EditText[] getValueFields()
    {
        return new EditText[]
        {
            top,
            base,
            height
        };
    }
}
