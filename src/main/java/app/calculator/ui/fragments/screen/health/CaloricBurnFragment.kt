/*
 * Estimates daily calorie burn from age, height, weight, gender and a lifestyle level, and shows
 * the result in one output item. Every input change, gender tap or lifestyle pick runs
 * recalculate, which reads the current inputs and writes the output. The fields selectedGender,
 * selectedLifestyle and metricUnits hold the state that recalculate reads. Units come from the
 * measuring-units setting, whose observer relabels the height and weight inputs. Only gender and
 * lifestyle are saved across re-creation, and both are restored once the view exists.
 */
package app.calculator.ui.fragments.screen.health

import all.`in`.one.calculator.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import app.calculator.ViewIds
import app.calculator.settings.AppSettings
import app.calculator.ui.dialogs.screen.PickerDialog
import app.calculator.ui.fragments.screen.base.ScreenItemFragment
import app.calculator.ui.views.screen.items.ScreenItemValue
import app.calculator.ui.views.screen.items.base.ScreenItem
import com.google.android.material.chip.Chip
import javax.measure.unit.NonSI
import org.jscience.physics.amount.Amount
import kotlin.math.abs

class CaloricBurnFragment : ScreenItemFragment () {
    private val genderMale = 0
    private val genderFemale = 1

    /**
     * These four values double as indexes into lifestyleOptions, so their order must match the
     * list order.
     */
    private val activityLevel = 0
    private val activityLight = 1
    private val activityModerate = 2
    private val activityActive = 3

    private val lifestyleOptions = arrayListOf(
            PickerDialog.PickerItem("1", R.string.screen_health_caloric_burn_lifestyle_0, 0),
            PickerDialog.PickerItem("2", R.string.screen_health_caloric_burn_lifestyle_1, 0),
            PickerDialog.PickerItem("3", R.string.screen_health_caloric_burn_lifestyle_2, 0),
            PickerDialog.PickerItem("4", R.string.screen_health_caloric_burn_lifestyle_3, 0)
    )

    private var selectedGender = genderMale
    private var selectedLifestyle = activityLevel
    /**
     * Set only by updateUnitLabels; setting value 0 means metric, and any other value means
     * imperial.
     */
    private var metricUnits = true

    /**
     * Needs a live view; it updates the gender label and then recalculates, so the result always
     * reflects the new coefficients.
     */
    private fun setGender(gender: Int) {
        selectedGender = gender

        view!!.findViewById<ScreenItemValue>(ViewIds.genderInput).setValue(
                when (selectedGender) {
                    genderMale ->
                        getString(R.string.screen_health_gender_male)

                    else ->
                        getString(R.string.screen_health_gender_female)
                }
        )

        recalculate()
    }

    /**
     * The lifestyle value is used directly as a list index, so it must be 0 to 3 or the lookup
     * throws.
     */
    private fun setLifestyle(lifestyle: Int) {
        selectedLifestyle = lifestyle

        val view = view!!.findViewById<ScreenItemValue>(ViewIds.lifestyleInput)
        view.setCaption(getString(lifestyleOptions[lifestyle].value as Int))

        recalculate()
    }

    /**
     * In metric mode the first height input is hidden and the second takes centimetres; in
     * imperial mode both show, and the second takes inches.
     */
    private fun updateUnitLabels(units: Int) {
        this.metricUnits = units == 0

        view!!.findViewById<ScreenItemValue>(ViewIds.height1Input).setVisibility(if (this.metricUnits) View.GONE else View.VISIBLE)

        view!!.findViewById<ScreenItemValue>(ViewIds.height2Input).apply {
            setTag(getString(if (this@CaloricBurnFragment.metricUnits) R.string.screen_converter_length_centimeter_more else R.string.screen_converter_length_inch_more))
            setIconText(getString(if (this@CaloricBurnFragment.metricUnits) R.string.screen_converter_length_centimeter_sign else R.string.screen_converter_length_inch_sign))
        }

        view!!.findViewById<ScreenItemValue>(ViewIds.weightInput).apply {
            setTag(getString(if (metricUnits) R.string.screen_converter_weight_kilogram_more else R.string.screen_converter_weight_pound_more))
            setIconText(getString(if (metricUnits) R.string.screen_converter_weight_kilogram_sign else R.string.screen_converter_weight_pound_sign))
        }

        view!!.findViewById<Chip>(ViewIds.unitsChip).apply {
            setText(getString(R.string.settings_measuring_units_units, getString(if (metricUnits) R.string.settings_measuring_units_metric else R.string.settings_measuring_units_imperial)))
            // Inputs are cleared after the toggle so that numbers typed under one unit system are
            // not read under the other.
            setOnClickListener {
                toggleNumberMode()
                clearValues()
            }
        }
    }

    /**
     * canClear is true only while all four inputs are empty, so empty inputs show a "0" hint and
     * any entry switches every hint to "•".
     */
    private fun updateHints() {
        val hint = canClear()

        view!!.findViewById<ScreenItemValue>(ViewIds.ageInput).setHint(if (hint) "0" else "•")

        view!!.findViewById<ScreenItemValue>(ViewIds.height1Input).setHint(if (hint) "0" else "•")
        view!!.findViewById<ScreenItemValue>(ViewIds.height2Input).setHint(if (hint) "0" else "•")

        view!!.findViewById<ScreenItemValue>(ViewIds.weightInput).setHint(if (hint) "0" else "•")
    }

    /**
     * Applies base + weight term + height term - age term, then multiplies by the activity factor;
     * the coefficients expect pounds and inches, so metric inputs are converted first.
     */
    private fun recalculate() {
        val age = getItemValue(view!!.findViewById<ScreenItemValue>(ViewIds.ageInput))

        val height1 = getItemValue(view!!.findViewById<ScreenItemValue>(ViewIds.height1Input))
        val height2 = getItemValue(view!!.findViewById<ScreenItemValue>(ViewIds.height2Input))

        val weight = getItemValue(view!!.findViewById<ScreenItemValue>(ViewIds.weightInput))

        // The gender chooses every coefficient; any value other than genderMale takes the female
        // set.
        val heightCoefficient = if (selectedGender == genderMale) 12.9 else 4.7
        val ageCoefficient = if (selectedGender == genderMale) 6.8 else 4.7

        val weightCoefficient = if (selectedGender == genderMale) 6.3 else 4.3
        val baseCoefficient = if (selectedGender == genderMale) 66.0 else 655.0

        // Values outside 1 to 3, including activityLevel, fall through to 1.2.
        val activityCoefficient = when (selectedLifestyle) {
            activityLight ->
                1.34
            activityModerate ->
                1.46
            activityActive ->
                1.65
            else ->
                1.2
        }

        val actualWeight: Double
        val actualAge = ageCoefficient * age

        val actualHeight: Double

        // Example: male, metric, 30 years, 180 cm, 80 kg, factor 1.2: 6.3*176.37=1111.13,
        // 12.9*70.87=914.17, minus 204, plus 66 gives 1887.30, times 1.2 is about 2264.8.
        if (metricUnits) {
            actualWeight = weightCoefficient * (weight * 2.20462)
            actualHeight = heightCoefficient * (height2 * 0.393701)
        } else {
            actualWeight = weightCoefficient * weight
            // A NaN in either height part counts as 0, so feet alone or inches alone still give a
            // height; JScience sums feet and inches and returns the total in inches.
            actualHeight = heightCoefficient * (Amount.valueOf(if (height1.isNaN()) 0.0 else height1, NonSI.FOOT).plus(Amount.valueOf(if (height2.isNaN()) 0.0 else height2, NonSI.INCH)).doubleValue(NonSI.INCH))
        }

        view!!.findViewById<ScreenItemValue>(ViewIds.resultOutput).setValue(
                formatValue((actualWeight + actualHeight - actualAge + baseCoefficient) * activityCoefficient)
        )

        // Hints are refreshed here because every input change reaches recalculate.
        updateHints()
    }

    /**
     * @param savedInstanceState if the fragment is being re-created from a previous saved state, this is the state.
     */

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_screen_health_caloric_burn, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Units are not saved, because the settings observer restores them.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putInt("gender", selectedGender)
        outState.putInt("lifestyle", selectedLifestyle)
    }

    /**
     * Clears the four numeric inputs only; gender, lifestyle and the output keep their state until
     * the next recalculation.
     */
    override fun clearValues() {
        view!!.findViewById<ScreenItemValue>(ViewIds.ageInput).setValue(null)

        view!!.findViewById<ScreenItemValue>(ViewIds.height1Input).setValue(null)
        view!!.findViewById<ScreenItemValue>(ViewIds.height2Input).setValue(null)

        view!!.findViewById<ScreenItemValue>(ViewIds.weightInput).setValue(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activateItems(
                view!!.findViewById<ScreenItemValue>(ViewIds.ageInput),

                view!!.findViewById<ScreenItemValue>(ViewIds.height1Input),
                view!!.findViewById<ScreenItemValue>(ViewIds.height2Input),

                view!!.findViewById<ScreenItemValue>(ViewIds.weightInput),

                view!!.findViewById<ScreenItemValue>(ViewIds.genderInput)
        )

        listOf(
                view!!.findViewById<ScreenItemValue>(ViewIds.heightItem),

                view!!.findViewById<ScreenItemValue>(ViewIds.weightItem),
                view!!.findViewById<ScreenItemValue>(ViewIds.lifestyleInput)
        ).forEach {
            it.setScreen(screenModel)
        }

        listOf(
                view!!.findViewById<ScreenItemValue>(ViewIds.height1Input),
                view!!.findViewById<ScreenItemValue>(ViewIds.height2Input),

                view!!.findViewById<ScreenItemValue>(ViewIds.weightInput)
        ).forEach {
            it.setScreen(null)
        }

        deactivateItems(
                view!!.findViewById<ScreenItemValue>(ViewIds.resultOutput)
        )

        view!!.findViewById<ScreenItemValue>(ViewIds.lifestyleInput).setOnClickListener {
            showPicker(0, title = getString(R.string.screen_health_caloric_burn_lifestyle), options = lifestyleOptions)
        }

        // The observer is bound to the view lifecycle, so it stops when the view is destroyed and
        // fires again for the next view.
        AppSettings.measuringUnits().observe(viewLifecycleOwner, Observer<Int> { updateUnitLabels(it) })

        // A non-null bundle returns 0 for a missing key, and 0 matches genderMale and
        // activityLevel; these calls run after the units observer is registered because they
        // recalculate with the current metricUnits.
        setGender(savedInstanceState?.getInt("gender") ?: selectedGender)
        setLifestyle(savedInstanceState?.getInt("lifestyle") ?: selectedLifestyle)
    }

    /**
     * A tap on the gender item toggles between the two genders; taps on other items go to the base
     * class.
     */
    override fun onValueClick(item: ScreenItem, value: String?) {
        when (item) {
            view!!.findViewById<ScreenItemValue>(ViewIds.genderInput) ->
                setGender(if (selectedGender == genderMale) genderFemale else genderMale)

            else ->
                super.onValueClick(item, value)
        }
    }

    /**
     * Every change, from any item, triggers a full recalculation after the base class handles it.
     */
    override fun onValueChanged(item: ScreenItem, value: String?) {
        super.onValueChanged(item, value)

        when (item) {
            else ->
                recalculate()
        }
    }

    override fun canClear(): Boolean {
        return view!!.findViewById<ScreenItemValue>(ViewIds.ageInput).getValue().isNullOrEmpty() &&
                view!!.findViewById<ScreenItemValue>(ViewIds.height1Input).getValue().isNullOrEmpty() &&
                view!!.findViewById<ScreenItemValue>(ViewIds.height2Input).getValue().isNullOrEmpty() &&
                view!!.findViewById<ScreenItemValue>(ViewIds.weightInput).getValue().isNullOrEmpty()
    }

    /**
     * Negative entries are stored as their absolute value, so the inputs never hold negatives.
     */
    override fun onValueSet(source: Int, value: Double) {
        super.onValueSet(source, abs(value))
    }

    /**
     * The source is ignored because this screen opens only one picker, with id 0; the selection is
     * the lifestyle index.
     */
    override fun onSelectionMade(source: Int, selection: Int) {
        setLifestyle(selection)
    }

    /**
     * The gender item returns false here instead of passing the long click to the base class.
     */
    override fun onValueLongClick(item: ScreenItem, value: String?): Boolean {
        return when (item) {
            view!!.findViewById<ScreenItemValue>(ViewIds.genderInput) ->
                false

            else ->
                super.onValueLongClick(item, value)
        }
    }
}
