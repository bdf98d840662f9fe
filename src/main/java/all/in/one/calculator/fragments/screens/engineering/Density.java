/*
 * Implements a density calculator screen that solves density = weight / volume for whichever of
 * the three quantities the mode spinner selects, using the other two entered values and their
 * chosen units. onViewCreated wires five spinners to shared string adapters and sends all their
 * selection events to onItemSelected. updateModeViews shows the two input panels the mode needs
 * and points resultSpinner at the solved quantity's adapter. updateResult recomputes from scratch
 * on every spinner or field change: it converts weight to grams and volume to millilitres, then
 * derives the requested quantity in the unit picked on resultSpinner. Spinner positions serve as
 * unit codes, so the list orders built in onViewCreated and the switch cases in updateResult must
 * stay in step.
 */
package all.in.one.calculator.fragments.screens.engineering;

import all.in.one.calculator.R;
import all.in.one.calculator.units.UnitSystem;
import all.in.one.calculator.ui.fragments.screens.base.ScreenFragment;
import all.in.one.calculator.components.AppSettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.LinkedList;

import libs.common.utils.ResourceUtils;

/**
 * This is the class implements Density screen in engineering section
 */
public class Density extends ScreenFragment implements AdapterView.OnItemSelectedListener
{
    /**
     * These spinners pick the mode and the unit of each input. resultSpinner reuses one of the
     * unit adapters, so its positions follow density, weight or volume order depending on the
     * mode.
     */
    private Spinner modeSpinner, densitySpinner, weightSpinner, volumeSpinner;
    /**
     * Each panel holds one input field and its unit spinner. onItemSelected uses their visibility
     * to decide which inputs to clear.
     */
    private LinearLayout densityPanel, weightPanel, volumePanel;
    private EditText densityInput, weightInput, volumeInput;
    private ImageView resultIcon;
    private TextView resultLabel;
    private EditText resultOutput;
    private Spinner resultSpinner;
    /**
     * Each adapter is shared between two spinners: densityAdapter backs densitySpinner and, in
     * density mode, resultSpinner, and weightAdapter and volumeAdapter do the same in the other
     * modes. A position therefore means the same unit on both spinners.
     */
    private ArrayAdapter<String> weightAdapter, volumeAdapter, densityAdapter;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate (R.layout.fragment_screen_engineering_density, container, false);
    }

    @Override
    public void onViewCreated (View view, Bundle savedInstanceState)
    {
        super.onViewCreated (view, savedInstanceState);
        modeSpinner = view.findViewById (R.id.densityCalcSpinner);
        densitySpinner = view.findViewById (R.id.densitySpinner);
        weightSpinner = view.findViewById (R.id.weightSpinner);
        volumeSpinner = view.findViewById (R.id.volumeSpinner);
        densityPanel = view.findViewById (R.id.densityPanel);
        weightPanel = view.findViewById (R.id.weightPanel);
        volumePanel = view.findViewById (R.id.volumePanel);
        densityInput = view.findViewById (R.id.densityInput);
        weightInput = view.findViewById (R.id.weightInput);
        volumeInput = view.findViewById (R.id.volumeInput);
        resultIcon = view.findViewById (R.id.resultIcon);
        resultLabel = view.findViewById (R.id.resultLabel);
        resultOutput = view.findViewById (R.id.resultOutput);
        resultSpinner = view.findViewById (R.id.resultSpinner);
        // This order fixes the mode codes switched on in updateModeViews and updateResult: 0
        // solves density, 1 weight and 2 volume.
        LinkedList<String> list = new LinkedList<> ();
        list.add (getString (R.string.common_density));
        list.add (getString (R.string.common_weight));
        list.add (getString (R.string.geometry_volume));
        // Weight units take positions 0 to 8 in this order. updateResult converts each position to
        // grams case by case, so reordering this list means changing those cases too.
        LinkedList<String> weightlist = new LinkedList<> ();
        weightlist.add (getString (R.string.weight_milligram));
        weightlist.add (getString (R.string.weight_gram));
        weightlist.add (getString (R.string.weight_kilogram));
        weightlist.add (getString (R.string.weight_metric_ton));
        weightlist.add (getString (R.string.weight_ounce));
        weightlist.add (getString (R.string.weight_pound));
        weightlist.add (getString (R.string.weight_stone));
        weightlist.add (getString (R.string.weight_short_ton));
        weightlist.add (getString (R.string.weight_long_ton));
        // Volume units take positions 0 to 16 in this order, which the millilitre conversion and
        // the volume-mode result switch both match case by case. Position 3 (cubic centimetre) is
        // handled like position 1 (millilitre).
        LinkedList<String> volumelist = new LinkedList<> ();
        volumelist.add (getString (R.string.volume_liter));
        volumelist.add (getString (R.string.volume_milliliter));
        volumelist.add (getString (R.string.volume_cubic_millimeter));
        volumelist.add (getString (R.string.volume_cubic_centimeter));
        volumelist.add (getString (R.string.volume_cubic_meter));
        volumelist.add (getString (R.string.volume_cubic_kilometer));
        volumelist.add (getString (R.string.volume_cubic_inch));
        volumelist.add (getString (R.string.volume_cubic_foot));
        volumelist.add (getString (R.string.volume_cubic_yard));
        volumelist.add (getString (R.string.volume_us_oz));
        volumelist.add (getString (R.string.volume_us_pint));
        volumelist.add (getString (R.string.volume_us_quart));
        volumelist.add (getString (R.string.volume_us_gallon));
        volumelist.add (getString (R.string.volume_imp_oz));
        volumelist.add (getString (R.string.volume_imp_pint));
        volumelist.add (getString (R.string.volume_imp_quart));
        volumelist.add (getString (R.string.volume_imp_gallon));
        weightAdapter = new ArrayAdapter<> (getActivity (), android.R.layout.simple_spinner_item,
                weightlist);
        volumeAdapter = new ArrayAdapter<> (getActivity (), android.R.layout.simple_spinner_item,
                volumelist);
        // Density unit names come from a string array resource. updateResult reads positions 0 to
        // 9 as weight-over-volume ratios; for example it computes position 0 as kilograms per
        // cubic metre and position 3 as pounds per cubic inch.
        densityAdapter = new ArrayAdapter<> (getActivity (), android.R.layout.simple_spinner_item,
                getResources ().getStringArray (R.array.density_array));
        ArrayAdapter<String> modeAdapter = new ArrayAdapter<> (getActivity (), android.R.layout
                .simple_spinner_item, list);
        weightAdapter.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);
        volumeAdapter.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);
        densityAdapter.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);
        modeAdapter.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);
        modeSpinner.setAdapter (modeAdapter);
        weightSpinner.setAdapter (weightAdapter);
        densitySpinner.setAdapter (densityAdapter);
        volumeSpinner.setAdapter (volumeAdapter);
        // resultSpinner starts on densityAdapter, which matches mode position 0 before
        // updateModeViews first runs.
        resultSpinner.setAdapter (densityAdapter);
        // All five spinners share this listener, and onItemSelected tells them apart by view id.
        modeSpinner.setOnItemSelectedListener (this);
        weightSpinner.setOnItemSelectedListener (this);
        densitySpinner.setOnItemSelectedListener (this);
        volumeSpinner.setOnItemSelectedListener (this);
        resultSpinner.setOnItemSelectedListener (this);
        // When the view is recreated, the spinners keep their restored selections, so the
        // unit-system defaults below apply only on a fresh start.
        if (savedInstanceState != null) return;
        // Metric defaults select kilogram (2), cubic metre (4) and density position 0, which
        // updateResult treats as kg/m³. Otherwise the defaults are pound (5), cubic inch (6) and
        // density position 3, treated as lb/in³. resultSpinner gets the same position as
        // densitySpinner because both use densityAdapter at this point.
        if (AppSettings.CalculatorSettings.getMeasuringUnits () == UnitSystem.METRIC)
        {
            densitySpinner.setSelection (0);
            weightSpinner.setSelection (2);
            volumeSpinner.setSelection (4);
            resultSpinner.setSelection (0);
        }
        else
        {
            densitySpinner.setSelection (3);
            weightSpinner.setSelection (5);
            volumeSpinner.setSelection (6);
            resultSpinner.setSelection (3);
        }
    }

    @Override
    public void onItemSelected (AdapterView<?> parent, View view, int position, long id)
    {
        // A mode change first blanks every input whose panel is not on screen, then switches the
        // panels. This branch does not call updateResult itself. Any selection event that
        // resultSpinner raises after being re-targeted goes through the else branch, which does
        // recompute.
        if (parent.getId () == R.id.densityCalcSpinner)
        {
            for (EditText et : getValueFields ()) if (!et.isShown ()) et.setText ("");
            updateModeViews ();
        }
        else
        {
            // The panel order matches getValueFields, so index i pairs each panel with its own
            // input: density, weight, volume.
            LinearLayout[] panels = new LinearLayout[]{densityPanel, weightPanel,
                    volumePanel};
            // A change of any unit or result unit recomputes first. Inputs in hidden panels are
            // cleared afterwards, so they stay blank in the current mode.
            updateResult ();
            for (int i = 0; i < panels.length; i++)
                if (!panels[i].isShown ()) getValueFields ()[i].setText ("");
        }
        // refreshMenu runs after both branches, once the fields and panels reflect the new
        // selection.
        refreshMenu ();
    }

    @Override
    public void onNothingSelected (AdapterView<?> parent)
    {
    }

    @Override
    protected void onFieldChanged (EditText et)
    {
        // Each field change recomputes the whole result. updateResult keeps no state between
        // calls, so the order of edits does not matter.
        updateResult ();
    }

    @Override
    protected EditText[] getValueFields ()
    {
        // Returns a new array on each call, in density, weight, volume order. onItemSelected
        // relies on this order to pair fields with panels.
        return new EditText[]{densityInput, weightInput, volumeInput};
    }

    @Override
    protected EditText[] getInputFields ()
    {
        // Only resultOutput is returned here; it is the field that updateResult writes into.
        return new EditText[]{resultOutput};
    }

    /**
     * Shows the input panels, result label, icon and result units for the selected calculation
     */
    private void updateModeViews ()
    {
        // Each mode hides the panel of the quantity being solved and shows the other two. It then
        // re-targets resultSpinner to that quantity's adapter and copies the unit chosen on the
        // hidden panel's spinner, so the result opens in the same unit. Mode positions outside 0
        // to 2 leave the views untouched.
        switch (modeSpinner.getSelectedItemPosition ())
        {
            case 0:
                densityPanel.setVisibility (View.GONE);
                weightPanel.setVisibility (View.VISIBLE);
                volumePanel.setVisibility (View.VISIBLE);
                resultLabel.setText (getString (R.string.common_density));
                resultIcon.setImageDrawable (ResourceUtils.Res.getDrawable (R.drawable.vector_density));
                resultSpinner.setAdapter (densityAdapter);
                resultSpinner.setSelection (densitySpinner.getSelectedItemPosition ());
                break;
            case 1:
                densityPanel.setVisibility (View.VISIBLE);
                weightPanel.setVisibility (View.GONE);
                volumePanel.setVisibility (View.VISIBLE);
                resultLabel.setText (getResources ().getString (R.string.common_weight));
                resultIcon.setImageDrawable (ResourceUtils.Res.getDrawable (R.drawable.vector_weight_1));
                resultSpinner.setAdapter (weightAdapter);
                resultSpinner.setSelection (weightSpinner.getSelectedItemPosition ());
                break;
            case 2:
                densityPanel.setVisibility (View.VISIBLE);
                weightPanel.setVisibility (View.VISIBLE);
                volumePanel.setVisibility (View.GONE);
                resultLabel.setText (getResources ().getString (R.string.geometry_volume));
                resultIcon.setImageDrawable (ResourceUtils.Res.getDrawable (R.drawable.vector_box_1));
                resultSpinner.setAdapter (volumeAdapter);
                resultSpinner.setSelection (volumeSpinner.getSelectedItemPosition ());
                break;
        }
    }

    /**
     * This function update value in result edit text
     */
    private void updateResult ()
    {
        Double result;
        // All three inputs are parsed on every call, hidden or not. In modes 1 and 2, the solved
        // quantity's parsed value is replaced by the computed one when the density position is 0
        // to 9.
        Double density = parseField (densityInput);
        Double weight = parseField (weightInput);
        Double volume = parseField (volumeInput);
        // weight converted to grams
        switch (weightSpinner.getSelectedItemPosition ())
        {
            case 0:
                weight = weight / 1000;
                break;
            case 2:
                weight = weight * 1000;
                break;
            case 3:
                weight = weight * 1000000;
                break;
            case 4:
                weight = (weight / 224) * 6350.29;
                break;
            case 5:
                weight = (weight / 14) * 6350.29;
                break;
            case 6:
                weight = weight * 6350.29;
                break;
            case 7:
                weight = weight * 907185;
                break;
            case 8:
                weight = weight * 1016000;
                break;
        }
        // These derived weights feed the density and volume formulas. Pounds and ounces are
        // obtained from stones, so every imperial weight shares the same 6350.29 g base.
        Double kgweight = weight / 1000;
        Double stoneweight = weight / 6350.29;
        Double poundweight = stoneweight * 14;
        Double ounceweight = stoneweight * 224;
        // volume converted to millilitres
        switch (volumeSpinner.getSelectedItemPosition ())
        {
            case 0:
                volume = volume * 1000;
                break;
            case 2:
                volume = volume / 1000;
                break;
            case 4:
                volume = volume * 1000000;
                break;
            case 5:
                volume = volume * Math.pow (10, 15);
                break;
            case 6:
                volume = volume * 16.3870640693;
                break;
            case 7:
                volume = volume * 1728;
                volume = volume * 16.3870640693;
                break;
            case 8:
                volume = volume * 27 * 1728;
                volume = volume * 16.3870640693;
                break;
            case 9:
                volume = (volume / 128) * 3785.41178;
                break;
            case 10:
                volume = (volume / 8) * 3785.41178;
                break;
            case 11:
                volume = (volume / 4) * 3785.41178;
                break;
            case 12:
                volume = volume * 3785.41178;
                break;
            case 13:
                volume = (volume / 160) * 4546.09188;
                break;
            case 14:
                volume = (volume / 8) * 4546.09188;
                break;
            case 15:
                volume = (volume / 4) * 4546.09188;
                break;
            case 16:
                volume = volume * 4546.09188;
                break;
        }
        // The volume is re-expressed in each denominator the density units use. Cubic feet are
        // derived from cubic inches, so both rest on the same inch constant.
        Double litrevolume = volume / 1000;
        Double gallenvolume = volume / 3785.41178;
        Double impgallenvolume = volume / 4546.09188;
        Double cubemvolume = volume / 1000000;
        Double cubeinchvolume = volume / 16.3870640693;
        Double cubefootvolume = cubeinchvolume / 1728;
        switch (modeSpinner.getSelectedItemPosition ())
        {
            case 0:
                // Each result position divides a weight by a volume in the units that density
                // position stands for. For example, 10 kg over 2 m³ gives 10000 g and 2,000,000
                // mL, so position 0 yields 10 / 2 = 5 kg/m³. A zero volume produces an infinite or
                // NaN double, not an exception.
                switch (resultSpinner.getSelectedItemPosition ())
                {
                    case 0:
                        result = kgweight / cubemvolume;
                        break;
                    case 1:
                        result = weight / volume;
                        break;
                    case 2:
                        result = weight / litrevolume;
                        break;
                    case 3:
                        result = poundweight / cubeinchvolume;
                        break;
                    case 4:
                        result = poundweight / cubefootvolume;
                        break;
                    case 5:
                        result = poundweight / gallenvolume;
                        break;
                    case 6:
                        result = poundweight / impgallenvolume;
                        break;
                    case 7:
                        result = ounceweight / cubeinchvolume;
                        break;
                    case 8:
                        result = ounceweight / gallenvolume;
                        break;
                    case 9:
                        result = ounceweight / impgallenvolume;
                        break;
                    default:
                        // Positions beyond 9 echo the parsed density input unchanged.
                        result = density;
                }
                resultOutput.setText (formatNumber (result));
                break;
            case 1:
                // Density times volume, in the density unit's denominator, gives weight in its
                // numerator unit, which is then converted back to grams. Kilograms are multiplied
                // by 1000, pounds by 6350.29 / 14 and ounces by 6350.29 / 224. For example, 2 g/mL
                // over 50 mL gives 100 g. Positions beyond 9 keep the parsed weight in grams.
                switch (densitySpinner.getSelectedItemPosition ())
                {
                    case 0:
                        weight = density * cubemvolume * 1000;
                        break;
                    case 1:
                        weight = density * volume;
                        break;
                    case 2:
                        weight = density * litrevolume;
                        break;
                    case 3:
                        weight = density * cubeinchvolume / 14 * 6350.29;
                        break;
                    case 4:
                        weight = density * cubefootvolume / 14 * 6350.29;
                        break;
                    case 5:
                        weight = density * gallenvolume / 14 * 6350.29;
                        break;
                    case 6:
                        weight = density * impgallenvolume / 14 * 6350.29;
                        break;
                    case 7:
                        weight = density * cubeinchvolume / 224 * 6350.29;
                        break;
                    case 8:
                        weight = density * gallenvolume / 224 * 6350.29;
                        break;
                    case 9:
                        weight = density * impgallenvolume / 224 * 6350.29;
                        break;
                }
                // The gram value is spread into every weight unit using the same ratios as the
                // input conversion, so resultSpinner position i reads weight list position i.
                Double mgweight = weight * 1000;
                kgweight = weight / 1000;
                Double tonweight = weight / 1000000;
                Double longtonweight = weight / 1016000;
                Double shorttonweight = weight / 907185;
                stoneweight = weight / 6350.29;
                poundweight = stoneweight * 14;
                ounceweight = stoneweight * 224;
                switch (resultSpinner.getSelectedItemPosition ())
                {
                    case 0:
                        result = mgweight;
                        break;
                    case 1:
                        result = weight;
                        break;
                    case 2:
                        result = kgweight;
                        break;
                    case 3:
                        result = tonweight;
                        break;
                    case 4:
                        result = ounceweight;
                        break;
                    case 5:
                        result = poundweight;
                        break;
                    case 6:
                        result = stoneweight;
                        break;
                    case 7:
                        result = shorttonweight;
                        break;
                    case 8:
                        result = longtonweight;
                        break;
                    default:
                        // An unrecognised result position returns without writing, leaving the
                        // previous output displayed.
                        return;
                }
                resultOutput.setText (formatNumber (result));
                break;
            case 2:
                // Weight divided by density gives volume in the density unit's denominator, which
                // is then converted to millilitres. For example, 1000 kg against 1000 kg/m³
                // (position 0) gives 1 m³, times 1,000,000 = 1,000,000 mL.
                switch (densitySpinner.getSelectedItemPosition ())
                {
                    case 0:
                        volume = kgweight / density * 1000000;
                        break;
                    case 1:
                        volume = weight / density;
                        break;
                    case 2:
                        volume = weight / density * 1000;
                        break;
                    case 3:
                        volume = poundweight / density * 16.3870640693;
                        break;
                    case 4:
                        volume = poundweight / density * 1728 * 16.3870640693;
                        break;
                    case 5:
                        volume = poundweight / density * 3785.41178;
                        break;
                    case 6:
                        volume = poundweight / density * 4546.09188;
                        break;
                    case 7:
                        volume = ounceweight / density * 16.3870640693;
                        break;
                    case 8:
                        volume = ounceweight / density * 3785.41178;
                        break;
                    case 9:
                        volume = ounceweight / density * 4546.09188;
                        break;
                }
                // The millilitre value is spread into every volume unit. Quarts, pints and fluid
                // ounces come from the gallon (4, 8 and 128 per US gallon, 160 imperial ounces per
                // imperial gallon), and cubic yards come from cubic feet.
                litrevolume = volume / 1000;
                gallenvolume = volume / 3785.41178;
                Double quartvolume = gallenvolume * 4;
                Double pintvolume = gallenvolume * 8;
                Double ozvolume = gallenvolume * 128;
                impgallenvolume = volume / 4546.09188;
                Double impquartvolume = impgallenvolume * 4;
                Double imppintvolume = impgallenvolume * 8;
                Double impozvolume = impgallenvolume * 160;
                Double cubemmvolume = volume * 1000;
                cubemvolume = volume / 1000000;
                Double cubekmvolume = volume / Math.pow (10, 15);
                cubeinchvolume = volume / 16.3870640693;
                cubefootvolume = cubeinchvolume / 1728;
                Double cubeyardvolume = cubefootvolume / 27;
                switch (resultSpinner.getSelectedItemPosition ())
                {
                    case 0:
                        result = litrevolume;
                        break;
                    case 1:
                    // A millilitre and a cubic centimetre are the same size, so positions 1 and 3
                    // share the millilitre value.
                    case 3:
                        result = volume;
                        break;
                    case 2:
                        result = cubemmvolume;
                        break;
                    case 4:
                        result = cubemvolume;
                        break;
                    case 5:
                        result = cubekmvolume;
                        break;
                    case 6:
                        result = cubeinchvolume;
                        break;
                    case 7:
                        result = cubefootvolume;
                        break;
                    case 8:
                        result = cubeyardvolume;
                        break;
                    case 9:
                        result = ozvolume;
                        break;
                    case 10:
                        result = pintvolume;
                        break;
                    case 11:
                        result = quartvolume;
                        break;
                    case 12:
                        result = gallenvolume;
                        break;
                    case 13:
                        result = impozvolume;
                        break;
                    case 14:
                        result = imppintvolume;
                        break;
                    case 15:
                        result = impquartvolume;
                        break;
                    case 16:
                        result = impgallenvolume;
                        break;
                    default:
                        return;
                }
                resultOutput.setText (formatNumber (result));
                break;
            default:
                // Mode positions outside 0 to 2 blank the output.
                resultOutput.setText ("");
        }
    }
}
