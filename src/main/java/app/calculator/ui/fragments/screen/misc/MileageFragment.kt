/*
 * A fuel-mileage screen with three linked inputs (distance, consumption and volume) plus a price
 * input, where the user fills two of the three and the third is derived along with a total cost.
 * Each edit that holds a number reaches addSelection through onValueSet, which keeps the two most
 * recent input ids. onValueChanged then calls recalculate, which converts the inputs to common
 * units, solves for the value that is not selected, converts the results back to the picked units
 * and writes them. Unit pickers opened by item clicks report back through onSelectionMade to the
 * setters, which relabel the item and recalculate. The selection and the three unit indexes go
 * into the instance state and are replayed in onViewCreated after the items are activated.
 */
package app.calculator.ui.fragments.screen.misc

import all.`in`.one.calculator.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.calculator.ui.dialogs.screen.PickerDialog.PickerItem
import app.calculator.ui.fragments.screen.base.ScreenItemFragment
import app.calculator.ui.views.screen.items.ScreenItemValue
import app.calculator.ui.views.screen.items.base.ScreenItem
import javax.measure.unit.NonSI
import javax.measure.unit.SI
import org.jscience.physics.amount.Amount

class MileageFragment : ScreenItemFragment() {

    /**
     * Indexes into distanceOptions, consumptionOptions and volumeOptions, which recalculate
     * compares against the index constants below.
     */
    private var distanceUnit: Int
    private var consumptionUnit: Int
    private var volumeUnit: Int

    /**
     * Index 0 of each option list is kilometer, the first consumption option and liter.
     */
    private var defaultDistanceUnit = 0
    private var defaultConsumptionUnit = 0
    private var defaultVolumeUnit = 0
    private val usMpgFactor = 2.35215
    private val ukMpgFactor = 2.82481
    /**
     * Positions in the option lists that recalculate tests when converting in and out.
     */
    private val mileUnitIndex = 1
    private val kmPerLiterIndex = 2
    private val mpgUsIndex = 3
    private val gallonUsIndex = 1
    private val gallonUkIndex = 2

    private val distanceOptions = arrayListOf(
            PickerItem(R.string.screen_converter_length_kilometer_sign, R.string.screen_converter_length_kilometer_name, 0),
            PickerItem(R.string.screen_converter_length_mile_sign, R.string.screen_converter_length_mile_name, 0)
    )

    private val consumptionOptions = arrayListOf(
            PickerItem(R.string.screen_converter_fuel_l100km_sign, R.string.screen_converter_fuel_l100km_name, 0),
            PickerItem(R.string.screen_converter_fuel_kml_sign, R.string.screen_converter_fuel_kml_name, 0),
            PickerItem(R.string.screen_converter_fuel_mpg_sign, R.string.screen_converter_fuel_mpg_name_us, 0),
            PickerItem(R.string.screen_converter_fuel_mpg_sign, R.string.screen_converter_fuel_mpg_name_imp, 0)
    )

    private val volumeOptions = arrayListOf(
            PickerItem(R.string.screen_converter_volume_liter_sign, R.string.screen_converter_volume_liter_name, 0),
            PickerItem(R.string.screen_converter_volume_gallon_sign, R.string.screen_converter_volume_gallon_name_us, 0),
            PickerItem(R.string.screen_converter_volume_gallon_sign, R.string.screen_converter_volume_gallon_name_imp, 0)
    )

    // Ids of the (at most two) most recently edited inputs
    private val selectedIds = arrayListOf<Int>()

    init {
        // In default mode every unit starts at index 0. Otherwise the screen starts in mile,
        // consumptionOptions[2] and the US gallon.
        distanceUnit = if (isDefaultMode) defaultDistanceUnit else 1
        consumptionUnit = if (isDefaultMode) defaultConsumptionUnit else 2
        volumeUnit = if (isDefaultMode) defaultVolumeUnit else 1
    }

    /**
     * The unit must lie in 0..3 or the list lookup throws. Recalculating afterwards re-expresses
     * the shown value in the new unit.
     */
    private fun setConsumptionUnit(unit: Int) {
        consumptionUnit = unit

        val view = requireView().findViewById<ScreenItemValue>(R.id.consumptionInput)
        val opt = consumptionOptions[unit]
        view.iconText = getString(opt.signRes as Int)
        view.caption = getString(opt.nameRes as Int)

        recalculate()
    }

    private fun setDistanceUnit(unit: Int) {
        distanceUnit = unit

        val view = requireView().findViewById<ScreenItemValue>(R.id.distanceInput)
        val opt = distanceOptions[unit]
        view.iconText = getString(opt.signRes as Int)
        view.caption = getString(opt.nameRes as Int)

        recalculate()
    }

    /**
     * A repeat of the last id is ignored, so editing one field twice keeps the other selected. For
     * example, distance, volume, volume gives [distance, volume]. Adding consumption then gives
     * [volume, consumption], and distance becomes the derived value. Distance, volume, distance
     * gives [volume, distance].
     */
    private fun addSelection(id: Int) {
        if (selectedIds.isEmpty() || selectedIds.last() != id) {
            selectedIds.add(id)
            if (selectedIds.size > 2) {
                selectedIds.removeAt(0)
            }

            updateSelectionState()
        }
    }

    /**
     * The cost input caption also takes the volume unit name, so the price reads per that unit.
     */
    private fun setVolumeUnit(unit: Int) {
        volumeUnit = unit

        val view = requireView().findViewById<ScreenItemValue>(R.id.volumeInput)
        val opt = volumeOptions[unit]
        view.iconText = getString(opt.signRes as Int)
        view.caption = getString(opt.nameRes as Int)

        val costView = requireView().findViewById<ScreenItemValue>(R.id.costInput)
        costView.caption = getString(volumeOptions[unit].nameRes as Int)

        recalculate()
    }

    /**
     * Shows "0" while nothing can be cleared, otherwise a bullet.
     */
    private fun updateHints() {
        val canClear = canClear()
        requireView().findViewById<ScreenItemValue>(R.id.distanceInput).hint = if (canClear) "0" else "•"
        requireView().findViewById<ScreenItemValue>(R.id.consumptionInput).hint = if (canClear) "0" else "•"
        requireView().findViewById<ScreenItemValue>(R.id.volumeInput).hint = if (canClear) "0" else "•"
    }

    private fun recalculate() {
        // Inputs are normalized to kilometers, km/l and liters
        val distanceView = requireView().findViewById<ScreenItemValue>(R.id.distanceInput)
        var distance = getDoubleValue(distanceView)
        if (distanceUnit == mileUnitIndex) {
            distance = Amount.valueOf(distance, NonSI.MILE).doubleValue(SI.KILOMETER)
        }

        val consumptionView = requireView().findViewById<ScreenItemValue>(R.id.consumptionInput)
        val consumptionInput = getDoubleValue(consumptionView)
        // Index 0 is inverted with 100/x, so 5 becomes 20. A zero input yields Infinity rather
        // than an exception. Index 1 falls into the else branch and is used unchanged.
        var consumption = if (consumptionUnit == defaultConsumptionUnit) {
            100 / consumptionInput
        } else if (consumptionUnit == kmPerLiterIndex) {
            consumptionInput / usMpgFactor
        } else if (consumptionUnit == mpgUsIndex) {
            consumptionInput / ukMpgFactor
        } else {
            consumptionInput
        }

        val volumeView = requireView().findViewById<ScreenItemValue>(R.id.volumeInput)
        var volume = getDoubleValue(volumeView)
        // JScience Amount converts gallons to liters. Index 0 is already liters.
        if (volumeUnit == gallonUsIndex) {
            volume = Amount.valueOf(volume, NonSI.GALLON_LIQUID_US).doubleValue(NonSI.LITER)
        } else if (volumeUnit == gallonUkIndex) {
            volume = Amount.valueOf(volume, NonSI.GALLON_UK).doubleValue(NonSI.LITER)
        }

        // The third value is derived from the two selected inputs
        when {
            // The first matching pair wins. With fewer than two ids selected no branch runs, and
            // all three values are only converted there and back. Example: 100 km and 20 km/l give
            // a volume of 100 / 20 = 5 l.
            selectedIds.contains(distanceView.id) && selectedIds.contains(consumptionView.id) -> {
                volume = distance / consumption
            }

            selectedIds.contains(distanceView.id) && selectedIds.contains(volumeView.id) -> {
                consumption = distance / volume
            }

            selectedIds.contains(consumptionView.id) && selectedIds.contains(volumeView.id) -> {
                distance = consumption * volume
            }
        }

        // Each step below applies the inverse of its input conversion, so a value that was not
        // derived comes back to what was typed, apart from rounding. For index 0, 100 / 20 gives 5
        // again.
        if (distanceUnit == mileUnitIndex) {
            distance = Amount.valueOf(distance, SI.KILOMETER).doubleValue(NonSI.MILE)
        }

        consumption = if (consumptionUnit == defaultConsumptionUnit) {
            100 / consumption
        } else if (consumptionUnit == kmPerLiterIndex) {
            consumption * usMpgFactor
        } else if (consumptionUnit == mpgUsIndex) {
            consumption * ukMpgFactor
        } else {
            consumption
        }

        if (volumeUnit == gallonUsIndex) {
            volume = Amount.valueOf(volume, NonSI.LITER).doubleValue(NonSI.GALLON_LIQUID_US)
        } else if (volumeUnit == gallonUkIndex) {
            volume = Amount.valueOf(volume, NonSI.LITER).doubleValue(NonSI.GALLON_UK)
        }

        // A field is assigned only when its formatted text differs from the current value.
        formatValue(distance).let { if (distanceView.value != it) distanceView.value = it }
        formatValue(consumption).let { if (consumptionView.value != it) consumptionView.value = it }
        formatValue(volume).let { if (volumeView.value != it) volumeView.value = it }

        val costOut = requireView().findViewById<ScreenItemValue>(R.id.costOutput)
        val costIn = requireView().findViewById<ScreenItemValue>(R.id.costInput)
        // Cost is the volume in the picked unit times the price per unit. For example, 5 l at 2
        // gives 10.
        costOut.value = formatValue(volume * getDoubleValue(costIn))

        updateHints()
    }

    /**
     * An item is highlighted only when its id is in the selection. The cost panel shows only once
     * two inputs are selected.
     */
    private fun updateSelectionState() {
        getActiveItems().forEach { it.isSelected = selectedIds.contains(it.id) }
        requireView().findViewById<LinearLayout>(R.id.costPanel).visibility = if (selectedIds.size < 2) View.GONE else View.VISIBLE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_screen_misc_mileage, container, false)
    }

    /**
     * These keys must match the ones read back in onViewCreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("selection", selectedIds)
        outState.putInt("distance", distanceUnit)
        outState.putInt("consumption", consumptionUnit)
        outState.putInt("volume", volumeUnit)
    }

    /**
     * The selection is emptied and the cost panel hidden before the base class clears the values.
     */
    override fun clearValues() {
        selectedIds.clear()
        updateSelectionState()
        super.clearValues()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val distanceView = requireView().findViewById<ScreenItemValue>(R.id.distanceInput)
        val consumptionView = requireView().findViewById<ScreenItemValue>(R.id.consumptionInput)
        val volumeView = requireView().findViewById<ScreenItemValue>(R.id.volumeInput)
        val costInView = requireView().findViewById<ScreenItemValue>(R.id.costInput)
        activateItems(distanceView, consumptionView, volumeView, costInView)

        val costOutView = requireView().findViewById<ScreenItemValue>(R.id.costOutput)
        deactivateItems(costOutView)

        // The cost input has no unit picker, so it gets neither the prefix nor a click handler.
        for (item in getActiveItems()) {
            if (item == costInView) {
                continue
            }

            // The prefix marks the caption as opening a unit picker.
            item.captionPrefix = "▾ "
            item.setOnClickListener {
                when (item) {
                    distanceView -> showPicker(item.id, getString(R.string.screen_misc_mileage_distance), distanceOptions)
                    consumptionView -> showPicker(item.id, getString(R.string.screen_misc_mileage_consumption), consumptionOptions)
                    volumeView -> showPicker(item.id, getString(R.string.screen_misc_mileage_volume), volumeOptions)
                }
            }
        }

        // Saved ids are replayed through addSelection, which rebuilds the list in its original
        // order and updates the highlights and the panel.
        savedInstanceState?.let {
            @Suppress("UNCHECKED_CAST")
            val selectedIds = it.getSerializable("selection") as? ArrayList<Int>
            selectedIds?.forEach { id -> addSelection(id) }
        }

        // The setters relabel the items and recalculate. When there is no saved state, the units
        // from init are kept.
        setDistanceUnit(savedInstanceState?.getInt("distance") ?: distanceUnit)
        setConsumptionUnit(savedInstanceState?.getInt("consumption") ?: consumptionUnit)
        setVolumeUnit(savedInstanceState?.getInt("volume") ?: volumeUnit)
    }

    /**
     * Every value change re-derives the outputs, including edits to the cost input.
     */
    override fun onValueChanged(item: ScreenItem, s: String?) {
        super.onValueChanged(item, s)
        recalculate()
    }

    /**
     * Clearing is allowed only when the base class allows it and no input is selected.
     */
    override fun canClear(): Boolean {
        return super.canClear() && selectedIds.isEmpty()
    }

    /**
     * NaN values do not count as a selection, and the cost input is never selected. The selection
     * is updated before the base class handles the value.
     */
    override fun onValueSet(id: Int, value: Double) {
        if (!value.isNaN()) {
            val costView = requireView().findViewById<ScreenItemValue>(R.id.costInput)
            if (id != costView.id) {
                addSelection(id)
            }
        }

        super.onValueSet(id, value)
    }

    /**
     * Routes a picker result to the unit setter for the input that opened it. Ids that match no
     * input are ignored.
     */
    override fun onSelectionMade(viewId: Int, selection: Int) {
        when (viewId) {
            R.id.distanceInput -> setDistanceUnit(selection)
            R.id.consumptionInput -> setConsumptionUnit(selection)
            R.id.volumeInput -> setVolumeUnit(selection)
        }
    }
}
