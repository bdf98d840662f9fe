/*
 * Implements an Ohm's law screen with four inputs: voltage, current, resistance and power. The two
 * most recently entered inputs are the drivers, and the other two are computed from them. Entering
 * a value updates the selection through onValueSet, and the change then reaches recalculate.
 * recalculate scales every reading to base units by the chosen unit index, applies the formula
 * pair matching the drivers, scales back and writes the results into the inputs. Tapping an input
 * opens a unit picker whose answer returns through onSelectionMade to an apply*Unit method. The
 * selection and the four unit indices are saved in onSaveInstanceState and restored in
 * onViewCreated.
 */
package app.calculator.ui.fragments.screen.misc

import all.`in`.one.calculator.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.calculator.ui.dialogs.screen.PickerDialog.PickerItem
import app.calculator.ui.fragments.screen.base.ScreenItemFragment
import app.calculator.ui.views.screen.items.ScreenItemValue
import app.calculator.ui.views.screen.items.base.ScreenItem
import kotlin.math.sqrt

class OhmLawFragment : ScreenItemFragment() {

    // Default values

    private val defaultVoltageIndex = 0 // Volt
    /**
     * Each index points into its options list below. Entry 0 is the base unit that recalculate's
     * formulas work in, so reordering a list changes what these defaults mean.
     */
    private val defaultCurrentIndex = 0 // Ampere
    private val defaultResistanceIndex = 0 // Ohm
    private val defaultPowerIndex = 0 // Watt

    // Milli values

    private val voltageMilliIndex = 1 // Millivolt
    /**
     * recalculate compares the current unit index against these to scale a reading by 1000 each
     * way.
     */
    private val currentMilliIndex = 1 // Milliampere
    private val resistanceMilliIndex = 1 // Milliohm
    private val powerMilliIndex = 1 // Milliwatt

    // Kilo values

    private val powerKiloIndex = 2 // Kilowatt

    // Options

    private val voltageOptions = arrayListOf(
        PickerItem(R.string.screen_misc_ohm_voltage_volt_sign, R.string.screen_misc_ohm_voltage_volt_name, 0),
        PickerItem(R.string.screen_misc_ohm_voltage_millivolt_sign, R.string.screen_misc_ohm_voltage_millivolt_name, 0)
    )

    private val currentOptions = arrayListOf(
        PickerItem(R.string.screen_misc_ohm_current_ampere_sign, R.string.screen_misc_ohm_current_ampere_name, 0),
        PickerItem(R.string.screen_misc_ohm_current_milliampere_sign, R.string.screen_misc_ohm_current_milliampere_name, 0)
    )

    private val resistanceOptions = arrayListOf(
        PickerItem(R.string.screen_misc_ohm_resistance_ohm_sign, R.string.screen_misc_ohm_resistance_ohm_name, 0),
        PickerItem(R.string.screen_misc_ohm_resistance_milliohm_sign, R.string.screen_misc_ohm_resistance_milliohm_name, 0)
    )

    /**
     * The order must match the indices above: 1 is milliwatt (powerMilliIndex) and 2 is kilowatt
     * (powerKiloIndex).
     */
    private val powerOptions = arrayListOf(
        PickerItem(R.string.screen_converter_power_watt_sign, R.string.screen_converter_power_watt_name, 0),
        PickerItem(R.string.screen_converter_power_milliwatt_sign, R.string.screen_converter_power_milliwatt_name, 0),
        PickerItem(R.string.screen_converter_power_kilowatt_sign, R.string.screen_converter_power_kilowatt_name, 0)
    )

    // Current values

    private var voltageIndex: Int = defaultVoltageIndex
    /**
     * These are the live unit choices, set only through the apply*Unit methods and saved under the
     * keys used in onSaveInstanceState.
     */
    private var currentIndex: Int = defaultCurrentIndex
    private var resistanceIndex: Int = defaultResistanceIndex
    private var powerIndex: Int = defaultPowerIndex

    // Selected items

    private val selectedIds: ArrayList<Int> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_screen_misc_ohm, container, false)
    }

    /**
     * The keys here must match those read back in onViewCreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("selection", selectedIds)
        outState.putInt("voltage", voltageIndex)
        outState.putInt("current", currentIndex)
        outState.putInt("resistance", resistanceIndex)
        outState.putInt("power", powerIndex)
    }

    /**
     * The selection is emptied and every highlight is removed before the base clearing runs.
     */
    override fun clearValues() {
        selectedIds.clear()
        refreshSelection()
        super.clearValues()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val voltageItem = requireView().findViewById<ScreenItemValue>(R.id.voltageInput)
        val currentItem = requireView().findViewById<ScreenItemValue>(R.id.currentInput)
        val resistanceItem = requireView().findViewById<ScreenItemValue>(R.id.resistanceInput)
        val powerItem = requireView().findViewById<ScreenItemValue>(R.id.powerInput)
        activateItems(voltageItem, currentItem, resistanceItem, powerItem)

        // Setup caption prefix and click listeners
        for (item in getActiveItems()) {
            // The prefix marks each caption as tappable for a unit picker.
            item.setCaptionPrefix("▾ ")
            item.setOnClickListener(ItemClickListener(item, this))
        }

        // Load state
        if (savedInstanceState != null) {
            // Replaying the saved ids through toggleSelection rebuilds both the order and the
            // highlighting. The entries are read back as Numbers because the list was serialized
            // as a whole.
            val savedSelection = savedInstanceState.getSerializable("selection")
            (savedSelection as? ArrayList<*>)?.forEach {
                toggleSelection((it as Number).toInt())
            }
        }
        // Bundle.getInt yields 0 for a missing key. Each apply call recalculates, so restoring the
        // view runs four recalculations.
        applyVoltageUnit(savedInstanceState?.getInt("voltage") ?: voltageIndex)
        applyCurrentUnit(savedInstanceState?.getInt("current") ?: currentIndex)
        applyResistanceUnit(savedInstanceState?.getInt("resistance") ?: resistanceIndex)
        applyPowerUnit(savedInstanceState?.getInt("power") ?: powerIndex)
    }

    /**
     * Every value change recomputes the derived pair.
     */
    override fun onValueChanged(item: ScreenItem, values: String?) {
        super.onValueChanged(item, values)
        recalculate()
    }

    /**
     * This returns true only when the base allows clearing and no driver is selected. updateHints
     * uses it to choose the hint.
     */
    override fun canClear(): Boolean {
        return super.canClear() && selectedIds.isEmpty()
    }

    /**
     * A NaN value does not make the item a driver. The selection is updated before the base call.
     */
    override fun onValueSet(id: Int, value: Double) {
        if (!value.isNaN())
            toggleSelection(id)
        super.onValueSet(id, value)
    }

    /**
     * caller is the input's view id, which ItemClickListener passes to showPicker.
     */
    override fun onSelectionMade(caller: Int, selection: Int) {
        when (caller) {
            R.id.voltageInput -> applyVoltageUnit(selection)
            R.id.currentInput -> applyCurrentUnit(selection)
            R.id.resistanceInput -> applyResistanceUnit(selection)
            R.id.powerInput -> applyPowerUnit(selection)
        }
    }

    /**
     * Changing the unit reinterprets the number already shown rather than converting it. For
     * example, with V=5 and I=2 as drivers, switching voltage to mV makes volt 0.005 V, so the
     * resistance becomes 0.0025 Ω and the power 0.01 W.
     */
    private fun applyVoltageUnit(index: Int) {
        voltageIndex = index
        val item = requireView().findViewById<ScreenItemValue>(R.id.voltageInput)
        // The cast assumes iconRes and titleRes hold string resource ids.
        item.setIconText(getString(voltageOptions[index].iconRes as Int))
        item.setCaption(getString(voltageOptions[index].titleRes as Int))
        recalculate()
    }

    private fun applyCurrentUnit(index: Int) {
        currentIndex = index
        val item = requireView().findViewById<ScreenItemValue>(R.id.currentInput)
        item.setIconText(getString(currentOptions[index].iconRes as Int))
        item.setCaption(getString(currentOptions[index].titleRes as Int))
        recalculate()
    }

    private fun applyResistanceUnit(index: Int) {
        resistanceIndex = index
        val item = requireView().findViewById<ScreenItemValue>(R.id.resistanceInput)
        item.setIconText(getString(resistanceOptions[index].iconRes as Int))
        item.setCaption(getString(resistanceOptions[index].titleRes as Int))
        recalculate()
    }

    private fun applyPowerUnit(index: Int) {
        powerIndex = index
        val item = requireView().findViewById<ScreenItemValue>(R.id.powerInput)
        item.setIconText(getString(powerOptions[index].iconRes as Int))
        item.setCaption(getString(powerOptions[index].titleRes as Int))
        recalculate()
    }

    /**
     * The selection keeps at most two ids, with the newest last. Repeating the last id is ignored,
     * and re-entering the older id moves it to the end. For example, [V, I] plus V gives [V, I,
     * V], and trimming the oldest leaves [I, V]. So the list never holds duplicates.
     */
    private fun toggleSelection(itemId: Int) {
        if (selectedIds.isEmpty() || selectedIds.last() != itemId) {
            selectedIds.add(itemId)
            if (selectedIds.size > 2)
                selectedIds.removeAt(0)
            refreshSelection()
        }
    }

    /**
     * An input is highlighted exactly when its id is in the selection.
     */
    private fun refreshSelection() {
        getActiveItems().forEach {
            it.setSelected(selectedIds.contains(it.id))
        }
    }

    /**
     * The hint is "0" while nothing is selected and "•" once any driver is chosen.
     */
    private fun updateHints() {
        val shouldCalculate = canClear()
        requireView().findViewById<ScreenItemValue>(R.id.voltageInput).setHint(if (shouldCalculate) "0" else "•")
        requireView().findViewById<ScreenItemValue>(R.id.currentInput).setHint(if (shouldCalculate) "0" else "•")
        requireView().findViewById<ScreenItemValue>(R.id.resistanceInput).setHint(if (shouldCalculate) "0" else "•")
        requireView().findViewById<ScreenItemValue>(R.id.powerInput).setHint(if (shouldCalculate) "0" else "•")
    }

    private fun recalculate() {

        // Every input is converted to V, A, Ω or W first, so the formulas below mix no units.
        var volt = getItemValue(requireView().findViewById(R.id.voltageInput))
        if (voltageIndex == voltageMilliIndex) volt /= 1000.0 // convert mV to V

        var amp = getItemValue(requireView().findViewById(R.id.currentInput))
        if (currentIndex == currentMilliIndex) amp /= 1000.0 // convert mA to A

        var res = getItemValue(requireView().findViewById(R.id.resistanceInput))
        if (resistanceIndex == resistanceMilliIndex) res /= 1000.0 // convert mΩ to Ω

        var watt = getItemValue(requireView().findViewById(R.id.powerInput))
        if (powerIndex == powerMilliIndex) watt /= 1000.0 // convert mW to W
        else if (powerIndex == powerKiloIndex) watt *= 1000.0 // convert kW to W

        /**
         * V = IR
         * P = VI
         * P = I²R
         */

        if (selectedIds.contains(R.id.voltageInput) && selectedIds.contains(R.id.currentInput)) {
            // At most two ids are selected, so at most one branch matches. With fewer than two
            // drivers, no branch runs and values pass through unchanged. Double division by zero
            // current gives Infinity or NaN instead of throwing. Example: V=12 and I=2 give R=6
            // and P=24.
            res = volt / amp
            watt = volt * amp
        } else if (selectedIds.contains(R.id.voltageInput) && selectedIds.contains(R.id.resistanceInput)) {
            // From V=12 and R=6, this gives I=2 and P=144/6=24.
            amp = volt / res
            watt = (volt * volt) / res
        } else if (selectedIds.contains(R.id.voltageInput) && selectedIds.contains(R.id.powerInput)) {
            // From V=12 and P=24, this gives I=0.5... no: I=24/12=2 and R=144/24=6.
            amp = watt / volt
            res = (volt * volt) / watt
        } else if (selectedIds.contains(R.id.currentInput) && selectedIds.contains(R.id.resistanceInput)) {
            // From I=2 and R=6, this gives V=12, and then P=12*2=24 using the new voltage.
            volt = amp * res
            watt = volt * amp
        } else if (selectedIds.contains(R.id.currentInput) && selectedIds.contains(R.id.powerInput)) {
            // From I=2 and P=24, this gives V=12 and R=24/4=6.
            volt = watt / amp
            res = watt / (amp * amp)
        } else if (selectedIds.contains(R.id.resistanceInput) && selectedIds.contains(R.id.powerInput)) {
            // From R=8 and P=2, this gives V=sqrt(16)=4 and I=sqrt(0.25)=0.5. A negative input
            // under the root yields NaN.
            volt = sqrt(res * watt)
            amp = sqrt(watt / res)
        }

        // The results are scaled back with the same indices used on the way in, so each value is
        // shown in its input's chosen unit.
        if (voltageIndex == voltageMilliIndex) volt *= 1000 // convert V to mV
        if (currentIndex == currentMilliIndex) amp *= 1000 // convert A to mA
        if (resistanceIndex == resistanceMilliIndex) res *= 1000 // convert Ω to mΩ
        if (powerIndex == powerMilliIndex) watt *= 1000 // convert W to mW
        else if (powerIndex == powerKiloIndex) watt /= 1000 // convert W to kW

        val voltageItem = requireView().findViewById<ScreenItemValue>(R.id.voltageInput)
        val voltageString = formatValue(volt)
        // An input is written only when its formatted text differs, which avoids a redundant
        // update when the text already matches.
        if (voltageItem.getValue() != voltageString)
            voltageItem.setValue(voltageString)

        val currentItem = requireView().findViewById<ScreenItemValue>(R.id.currentInput)
        val currentString = formatValue(amp)
        if (currentItem.getValue() != currentString)
            currentItem.setValue(currentString)

        val resistanceItem = requireView().findViewById<ScreenItemValue>(R.id.resistanceInput)
        val resistanceString = formatValue(res)
        if (resistanceItem.getValue() != resistanceString)
            resistanceItem.setValue(resistanceString)

        val powerItem = requireView().findViewById<ScreenItemValue>(R.id.powerInput)
        val powerString = formatValue(watt)
        if (powerItem.getValue() != powerString)
            powerItem.setValue(powerString)

        updateHints()
    }

    /**
     * The listener maps a tapped input to its picker title and options. The item's id is passed as
     * the caller so that onSelectionMade can route the chosen index back.
     */
    private class ItemClickListener(private val item: ScreenItem, private val fragment: OhmLawFragment) : View.OnClickListener {

        override fun onClick(v: View?) {
            val id: Int
            val title: String
            val options: ArrayList<PickerItem>

            when (item) {
                // Each branch compares the tapped item with one of the four inputs looked up in
                // the current view. A view matching none of them opens no picker.
                fragment.requireView().findViewById<ScreenItemValue>(R.id.voltageInput) -> {
                    id = item.id
                    title = fragment.getString(R.string.screen_misc_ohm_voltage)
                    options = fragment.voltageOptions
                }
                fragment.requireView().findViewById<ScreenItemValue>(R.id.currentInput) -> {
                    id = item.id
                    title = fragment.getString(R.string.screen_misc_ohm_current)
                    options = fragment.currentOptions
                }
                fragment.requireView().findViewById<ScreenItemValue>(R.id.resistanceInput) -> {
                    id = item.id
                    title = fragment.getString(R.string.screen_misc_ohm_resistance)
                    options = fragment.resistanceOptions
                }
                fragment.requireView().findViewById<ScreenItemValue>(R.id.powerInput) -> {
                    id = item.id
                    title = fragment.getString(R.string.screen_misc_ohm_power)
                    options = fragment.powerOptions
                }
                else -> return
            }

            // showPicker receives the caller id, the title and the options for the picker it
            // opens.
            fragment.showPicker(id, title, options)
        }
    }
}
