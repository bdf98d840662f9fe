/*
 * Converts a girl's shoe size between EU, US, UK and JP scales, working like the boy converter but
 * with 16-row tables. Four lists are aligned by index, so one picked position fixes the size on
 * every scale. An input tap calls onValueClick, which opens a picker over that input's list. The
 * selection then reaches onSelectionMade, which fills all four inputs from that row via
 * setValuesAt. Clearing resets to row 0 and focuses EU.
 */
package app.calculator.ui.fragments.screen.converters.shoes

import all.`in`.one.calculator.R
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.calculator.ui.dialogs.screen.PickerDialog
import app.calculator.ui.fragments.screen.converters.base.CustomConverterFragment
import app.calculator.ui.views.screen.items.ScreenItemValue
import app.calculator.ui.views.screen.items.base.ScreenItem
import kotlinx.android.synthetic.main.fragment_screen_converter_shoes_children.*

class ShoesGirlFragment: CustomConverterFragment() {

    // Position i becomes id "i+1" and value s; ids count from 1 while setValuesAt indexes from 0.
    private val euSizes = listOf(
        "26", "26.5", "27", "27.5", "28", "28.5", "29", "30", "30.5", "31", "31.5", "32.2", "33", "33.5", "34", "35"
    ).mapIndexed { i, s ->
        PickerDialog.PickerItem((i+1).toString(), s, 0)
    }

    // Keep all four lists at 16 entries, otherwise a picked location can overrun the shorter list
    // in setValuesAt.
    private val usSizes = listOf(
        "9.5", "10", "10.5", "11", "11.5", "12", "12.5", "13", "13.5", "1", "1.5", "2", "2.5", "3", "3.5", "4"
    ).mapIndexed { i, s ->
        PickerDialog.PickerItem((i+1).toString(), s, 0)
    }

    private val ukSizes = listOf(
        "8", "8.5", "9", "9.5", "10", "10.5", "11", "11.5", "12", "12.5", "13", "13.5", "1", "1.5", "2", "2.5"
    ).mapIndexed { i, s ->
        PickerDialog.PickerItem((i+1).toString(), s, 0)
    }

    private val jpSizes = listOf(
        "14.5", "15", "15.5", "16", "16.5", "17", "17.5", "18", "18.5", "19", "19.5", "20", "20.5", "21", "21.5", "22"
    ).mapIndexed { i, s ->
        PickerDialog.PickerItem((i+1).toString(), s, 0)
    }

    // Icons are made transparent with ratio 1, and the value gets a down-arrow suffix;
    // non-ScreenItemValue items fail the cast.
    override fun activateItem(item: ScreenItem) {
        super.activateItem(item)
        item.apply {
            iconRatio = 1f
            iconColor = Color.TRANSPARENT
            iconBackground = Color.TRANSPARENT
        }
        (item as ScreenItemValue).apply {
            valueSuffix = " ▾"
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_screen_converter_shoes_children, container, false)
    }

    override fun selectItem(item: ScreenItem) {
        item.isSelected = true
    }

    override fun deselectItem(item: ScreenItem) {
        item.isSelected = false
    }

    // Restores EU 26, US 9.5, UK 8 and JP 14.5, then focuses the EU input.
    override fun clearValues() {
        setValuesAt(0)
        focusItem(euInput)
    }

    // Example: location 9 sets EU 31, US 1, UK 12.5 and JP 19.
    private fun setValuesAt(location: Int) {
        euInput.value = euSizes[location].value as String
        usInput.value = usSizes[location].value as String
        ukInput.value = ukSizes[location].value as String
        jpInput.value = jpSizes[location].value as String
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activateItems(
            euInput,
            usInput,
            ukInput,
            jpInput
        )
    }

    // Each branch sets id, title and values; the else return skips showPicker for items that are
    // not one of the four inputs.
    override fun onValueClick(item: ScreenItem, value: String?) {
        val id: Int
        val title: String
        val values: List<PickerDialog.PickerItem>
        when (item) {
            euInput -> {
                id = item.id
                title = getString(R.string.screen_finance_currency_eur_zone)
                values = euSizes
            }
            usInput -> {
                id = item.id
                title = getString(R.string.screen_finance_currency_usd_zone)
                values = usSizes
            }
            ukInput -> {
                id = item.id
                title = getString(R.string.screen_finance_currency_gbp_zone)
                values = ukSizes
            }
            jpInput -> {
                id = item.id
                title = getString(R.string.screen_finance_currency_jpy_zone)
                values = jpSizes
            }
            else -> return
        }
        // The chosen list is passed as a new ArrayList.
        showPicker(id, title, ArrayList(values))
    }

    // Only the EU input is checked against row 0.
    override fun canClear(): Boolean {
        return euInput.value == euSizes[0].value
    }

    // The values are filled first, then focus moves to the input identified by menuId.
    override fun onSelectionMade(menuId: Int, location: Int) {
        setValuesAt(location)
        setFocusedItem(menuId)
    }

}
