/*
 * Spinner of measuring unit systems bound to the calculator setting: it shows the stored unit,
 * writes a new choice back to the settings and reports the stored value to one listener.
 */
package all.in.one.calculator.ui.views;

import all.in.one.calculator.R;
import all.in.one.calculator.components.AppSettings;
import all.in.one.calculator.units.UnitSystem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;

import libs.common.ui.listeners.SimpleItemSelectedListener;

public class UnitsSpinner extends FrameLayout
{
    public interface UnitsChangedListener
    {
        void onUnitsChanged(UnitSystem unit);
    }

    private Spinner spinner;
    private UnitsChangedListener listener;

    public UnitsSpinner(Context context)
    {
        super(context);
        setup(context);
    }

    public UnitsSpinner(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setup(context);
    }

    public UnitsSpinner(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    /**
     * Reports the value read back from settings, not the spinner position; with no listener
     * nothing happens.
     */
    private void notifyListener()
    {
        if (listener != null)
            listener.onUnitsChanged(AppSettings.CalculatorSettings.getMeasuringUnits());
    }

    private void setup(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.layout_spinner_units, this);

        ArrayAdapter unitsAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, UnitSystem.titles());
        unitsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner = (Spinner)findViewById(R.id.spinner);
        spinner.setAdapter(unitsAdapter);
        // Uses the enum ordinal as the list position, so UnitSystem.titles() must list titles in
        // UnitSystem.values() order.
        spinner.setSelection(AppSettings.CalculatorSettings.getMeasuringUnits().ordinal());
        spinner.setOnItemSelectedListener(new SimpleItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                super.onItemSelected(parent, view, position, id);

                UnitSystem selUnit = UnitSystem.values()[position];
                // The spinner may also report the initial selection; since it equals the stored
                // unit, this check keeps that from rewriting the setting or notifying the
                // listener.
                if (AppSettings.CalculatorSettings.getMeasuringUnits() != selUnit)
                {
                    AppSettings.CalculatorSettings.setMeasuringUnits(selUnit);
                    notifyListener();
                }
            }
        });
    }

    /**
     * Replaces any previous listener and calls the new one at once with the current setting, so it
     * can sync without waiting for a change.
     */
    public void setOnUnitsChangedListener(UnitsChangedListener listener)
    {
        this.listener = listener;
        notifyListener();
    }
}
