/*
 * Drives a calculator screen that estimates body-fat percentage from age, height, weight and a
 * two-state gender toggle. Each input change and each gender change goes through updateResult,
 * which reads the inputs, picks child or adult coefficients, converts imperial inputs, writes the
 * percentage to the result view and refreshes the input hints. A units setting is observed for the
 * life of the view. It switches between one centimetre field and a feet-plus-inches pair, and it
 * relabels the weight field. Views are looked up by id through a per-fragment cache that is
 * emptied when the view is destroyed, and the gender survives recreation through the
 * saved-instance bundle.
 */
package app.calculator.ui.fragments.screen.health;

import all.in.one.calculator.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import app.calculator.ui.fragments.screen.base.ScreenItemFragment;
import app.calculator.ui.views.screen.items.ScreenItemValue;
import app.calculator.ui.views.screen.items.base.ScreenItem;

import com.google.android.material.chip.Chip;

import core.common.ViewIds;
import core.common.data.settings.store.units.UnitsSettings;

import java.util.HashMap;
import java.util.Objects;

import javax.measure.unit.NonSI;

import kotlin.collections.CollectionsKt;

import org.jscience.physics.amount.Amount;

public final class BodyFatFragment extends ScreenItemFragment {
    /**
     * Gender codes: female is 1, and genderMale keeps the int default 0, so the constructor starts
     * gender as male.
     */
    private final int genderFemale = 1;
    private int gender;
    private int genderMale;
    /**
     * Maps a view id to its found View; getCachedView fills it lazily and clearCache empties it.
     */
    private HashMap viewCache60;
    private boolean useMetric;

    /**
     * Stores the code, shows the matching label on the gender field and recomputes at once, so the
     * result follows the toggle immediately.
     */
    private final void setGender(int gender) {
        this.gender = gender;
        ((ScreenItemValue) getCachedView(ViewIds.genderInput)).setValue(getString(gender == this.genderMale ? R.string.screen_health_gender_male : R.string.screen_health_gender_female));
        updateResult();
    }

    private final void setUnitSystem(int units) {
        // Only code 0 means metric; any other value is imperial. In metric the feet field is
        // hidden (GONE, 8) and height2 holds centimetres; in imperial it is shown (VISIBLE, 0) and
        // height2 holds the inch part.
        this.useMetric = units == 0;
        ScreenItemValue height1Input = (ScreenItemValue) getCachedView(ViewIds.height1Input);
        height1Input.setVisibility(this.useMetric ? 8 : 0);
        ScreenItemValue height2Input = (ScreenItemValue) getCachedView(ViewIds.height2Input);
        height2Input.setTag(getString(this.useMetric ? R.string.screen_converter_length_centimeter_more : R.string.screen_converter_length_inch_more));
        height2Input.setIconText(getString(this.useMetric ? R.string.screen_converter_length_centimeter_sign : R.string.screen_converter_length_inch_sign));
        ScreenItemValue weightInput = (ScreenItemValue) getCachedView(ViewIds.weightInput);
        weightInput.setTag(getString(this.useMetric ? R.string.screen_converter_weight_kilogram_more : R.string.screen_converter_weight_pound_more));
        weightInput.setIconText(getString(this.useMetric ? R.string.screen_converter_weight_kilogram_sign : R.string.screen_converter_weight_pound_sign));
        Chip chip = (Chip) getCachedView(ViewIds.unitsChip);
        chip.setText(getString(R.string.settings_measuring_units_units, getString(this.useMetric ? R.string.settings_measuring_units_metric : R.string.settings_measuring_units_imperial)));
        // The chip calls toggleNumberMode and then empties all four inputs, so no number typed
        // under the old unit labels remains.
        chip.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BodyFatFragment.this.toggleNumberMode();
                BodyFatFragment.this.clearValues();
            }
        });
    }

    public BodyFatFragment() {
        this.gender = this.genderMale;
        this.useMetric = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_health_body_fat, container, false);
    }

    /**
     * Searches the root view only on a cache miss. Before the view exists, or after it is gone,
     * getView() is null and null is returned without caching. If findViewById also finds nothing,
     * null is stored, so the next call searches again.
     */
    public View getCachedView(int id) {
        if (this.viewCache60 == null) {
            this.viewCache60 = new HashMap();
        }
        View view = (View) this.viewCache60.get(Integer.valueOf(id));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this.viewCache60.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache here keeps later lookups from returning views of the destroyed
        // layout.
        clearCache();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Read back in onViewCreated under the same key.
        bundle.putInt("gender", this.gender);
    }

    @Override
    public void clearCache() {
        HashMap hashMap = this.viewCache60;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    protected void clearValues() {
        ((ScreenItemValue) getCachedView(ViewIds.ageInput)).setValue(null);
        ((ScreenItemValue) getCachedView(ViewIds.height1Input)).setValue(null);
        ((ScreenItemValue) getCachedView(ViewIds.height2Input)).setValue(null);
        ((ScreenItemValue) getCachedView(ViewIds.weightInput)).setValue(null);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ScreenItemValue ageInput = (ScreenItemValue) getCachedView(ViewIds.ageInput);
        ScreenItemValue height1Input = (ScreenItemValue) getCachedView(ViewIds.height1Input);
        ScreenItemValue height2Input = (ScreenItemValue) getCachedView(ViewIds.height2Input);
        ScreenItemValue weightInput = (ScreenItemValue) getCachedView(ViewIds.weightInput);
        ScreenItemValue genderInput = (ScreenItemValue) getCachedView(ViewIds.genderInput);
        activateItems(ageInput, height1Input, height2Input, weightInput, genderInput);
        // The height and weight items are bound to the screen model, while the three individual
        // height and weight inputs are given a null screen.
        for (ScreenItemValue item : CollectionsKt.listOf((ScreenItemValue) getCachedView(ViewIds.heightItem), (ScreenItemValue) getCachedView(ViewIds.weightItem))) {
            item.setScreen(getScreenModel());
        }
        for (ScreenItemValue item : CollectionsKt.listOf((ScreenItemValue) getCachedView(ViewIds.height1Input), (ScreenItemValue) getCachedView(ViewIds.height2Input), (ScreenItemValue) getCachedView(ViewIds.weightInput))) {
            item.setScreen(null);
        }
        ScreenItemValue resultOutput = (ScreenItemValue) getCachedView(ViewIds.resultOutput);
        resultOutput.setValueSuffix(" %");
        deactivateItems(resultOutput);
        // Tied to the view lifecycle owner, so updates stop once the view is destroyed; each
        // emitted value relabels the fields through setUnitSystem.
        UnitsSettings.INSTANCE.getMeasuringUnits().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public final void onChanged(Integer units) {
                BodyFatFragment.this.setUnitSystem(units);
            }
        });
        // Restores the saved gender after recreation, otherwise keeps the current one; setGender
        // also runs the first calculation.
        setGender(bundle != null ? bundle.getInt("gender") : this.gender);
    }

    @Override
    public void onValueClick(ScreenItem item, String value) {
        if (Objects.equals(item, (ScreenItemValue) getCachedView(ViewIds.genderInput))) {
            // A tap on the gender field flips between the two codes instead of going through the
            // parent's value handling.
            setGender(this.gender == this.genderMale ? this.genderFemale : this.genderMale);
        } else {
            super.onValueClick(item, value);
        }
    }

    @Override
    public void onValueChanged(ScreenItem item, String value) {
        super.onValueChanged(item, value);
        updateResult();
    }

    // True when every input is empty
    @Override
    protected boolean canClear() {
        CharSequence age = ((ScreenItemValue) getCachedView(ViewIds.ageInput)).getValue();
        // The nested checks stop at the first field with text, which leaves allEmpty false.
        boolean allEmpty = false;
        if (age == null || age.length() == 0) {
            CharSequence height1 = ((ScreenItemValue) getCachedView(ViewIds.height1Input)).getValue();
            if (height1 == null || height1.length() == 0) {
                CharSequence height2 = ((ScreenItemValue) getCachedView(ViewIds.height2Input)).getValue();
                if (height2 == null || height2.length() == 0) {
                    CharSequence weight = ((ScreenItemValue) getCachedView(ViewIds.weightInput)).getValue();
                    if (weight == null || weight.length() == 0) {
                        allEmpty = true;
                    }
                }
            }
        }
        return allEmpty;
    }

    @Override
    protected void onValueSet(int id, double value) {
        // Negative entries are stored as their magnitude, so -70 becomes 70.
        super.onValueSet(id, Math.abs(value));
    }

    @Override
    public boolean onValueLongClick(ScreenItem item, String value) {
        // A long click on the gender field is reported as unhandled, and the parent is not
        // consulted.
        return Objects.equals(item, (ScreenItemValue) getCachedView(ViewIds.genderInput)) ? false : super.onValueLongClick(item, value);
    }

    private final void updateResult() {
        ScreenItemValue ageInput = (ScreenItemValue) getCachedView(ViewIds.ageInput);
        double age = getItemValue(ageInput);
        ScreenItemValue height1Input = (ScreenItemValue) getCachedView(ViewIds.height1Input);
        double height1 = getItemValue(height1Input);
        ScreenItemValue height2Input = (ScreenItemValue) getCachedView(ViewIds.height2Input);
        double height2 = getItemValue(height2Input);
        ScreenItemValue weightInput = (ScreenItemValue) getCachedView(ViewIds.weightInput);
        double weight = getItemValue(weightInput);
        // Coefficients differ for children under 15
        double bmiFactor = age < 15 ? 1.51d : 1.2d;
        double ageFactor = age < 15 ? -0.7d : 0.23d;
        double offset = age < 15 ? 1.4d : -5.4d;
        // The gender offset is subtracted only for the male code; female keeps 0. A NaN age fails
        // age < 15 and so takes the adult coefficients.
        double genderOffset = 0.0d;
        if (this.gender == this.genderMale) {
            genderOffset = age < 15 ? 3.6d : 10.8d;
        }
        double heightSquared;
        if (this.useMetric) {
            // height2 is in centimetres here, so 175 gives 1.75 squared = 3.0625 m²; the weight
            // stays in kilograms.
            heightSquared = Math.pow(height2 / 100, 2.0d);
        } else {
            // Pounds per square inch to the metric BMI scale
            double scaledWeight = weight * 703.06957964d;
            // A NaN foot or inch part counts as zero, so 5 ft with no inches becomes 60 in.
            if (Double.isNaN(height1)) {
                height1 = 0.0d;
            }
            Amount amount = Amount.valueOf(height1, NonSI.FOOT);
            if (Double.isNaN(height2)) {
                height2 = 0.0d;
            }
            // Feet and inches are summed as JScience Amounts and expressed in inches before
            // squaring: 5 ft 9 in gives 69 in and 4761 in².
            heightSquared = Math.pow(amount.plus(Amount.valueOf(height2, NonSI.INCH)).doubleValue(NonSI.INCH), 2.0d);
            weight = scaledWeight;
        }
        ((ScreenItemValue) getCachedView(ViewIds.resultOutput)).setValue(formatValue((((bmiFactor * (weight / heightSquared)) + (ageFactor * age)) - genderOffset) + offset));
        // Hints are refreshed after every calculation, so they follow the current emptiness of the
        // inputs.
        updateHints();
    }

    private final void updateHints() {
        // Every input shows the hint "0" while all four are empty, and "•" once any of them has
        // text.
        boolean canClear = canClear();
        ScreenItemValue ageInput = (ScreenItemValue) getCachedView(ViewIds.ageInput);
        ageInput.setHint(canClear ? "0" : "•");
        ScreenItemValue height1Input = (ScreenItemValue) getCachedView(ViewIds.height1Input);
        height1Input.setHint(canClear ? "0" : "•");
        ScreenItemValue height2Input = (ScreenItemValue) getCachedView(ViewIds.height2Input);
        height2Input.setHint(canClear ? "0" : "•");
        ScreenItemValue weightInput = (ScreenItemValue) getCachedView(ViewIds.weightInput);
        weightInput.setHint(canClear ? "0" : "•");
    }
}
