/*
 * Base for solid-body screens: once the view is inflated it looks up three output EditTexts for
 * volume, area and perimeter, which subclasses then fill through the setter methods. The fields
 * stay null until onViewCreated has run, so the setters must only be called after it.
 * getInputFields hands the same three views back to ScreenFragment.
 */
package all.in.one.calculator.ui.fragments.screens.geometry.bodies.base;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.fragments.screens.base.ScreenFragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

public abstract class BodyFragment extends ScreenFragment
{
    protected EditText volumeOutput;
    protected EditText areaOutput;
    protected EditText perimeterOutput;
    
    private int volumeOutputId()
    {
        return R.id.volumeOutput;
    }
    
    private int areaOutputId()
    {
        return R.id.areaOutput;
    }
    
    private int perimeterOutputId()
    {
        return R.id.perimeterOutput;
    }
    
    protected void setVolumeOutput(String newOutput)
    {
        volumeOutput.setText(newOutput);
    }
    
    protected void setAreaOutput(String newOutput)
    {
        areaOutput.setText(newOutput);
    }
    
    protected void setPerimeterOutput(String newOutput)
    {
        perimeterOutput.setText(newOutput);
    }
    
    @Override
    public void onViewCreated(View thisInflated, Bundle savedState)
    {
        super.onViewCreated(thisInflated, savedState);
        
        // These lookups come after super.onViewCreated so the base setup runs first; a layout
        // lacking one of these ids leaves that field null, and its setter would then throw.
        volumeOutput = (EditText)thisInflated.findViewById(volumeOutputId());
        areaOutput = (EditText)thisInflated.findViewById(areaOutputId());
        perimeterOutput = (EditText)thisInflated.findViewById(perimeterOutputId());
    }
    
    @Override
    protected EditText[] getInputFields()
    {
        return new EditText[]
        {
            volumeOutput,
            areaOutput,
            perimeterOutput
        };
    }
}
