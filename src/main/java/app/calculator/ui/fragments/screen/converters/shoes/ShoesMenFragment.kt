/*
 * Shows one men's shoe size in seven sizing systems and keeps them in step. Each system has a size
 * table, and every table holds 22 entries that line up by position. Picking a size in any row's
 * picker ends in setSizeValues, which writes the entry at one shared index into all seven rows.
 * The centimetre and inch rows are handled apart from the rest: they get a screen model while
 * selected and keep their own icon styling.
 */
package app.calculator.ui.fragments.screen.converters.shoes

import all.`in`.one.calculator.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.calculator.ui.dialogs.screen.PickerDialog
import app.calculator.ui.fragments.screen.converters.base.CustomConverterFragment
import app.calculator.ui.views.screen.items.ScreenItemValue
import app.calculator.ui.views.screen.items.base.ScreenItem
import kotlinx.android.synthetic.main.fragment_screen_converter_shoes_adult.*

class ShoesMenFragment : CustomConverterFragment() {

    // Size tables per system; entries at the same index are equivalent sizes.
    private val euSizes = arrayListOf(
        "35", "35.5", "36", "37", "37.5", "38", "38.5", "39", "40", "41", "41.5",
        "42", "42.5", "43", "44", "44.5", "45", "45.5", "46", "47", "48", "49"
    ).mapIndexedTo(ArrayList<PickerDialog.PickerItem>()) { index, value -> PickerDialog.PickerItem((index + 1).toString(), value, 0) }

    // Each label is wrapped as a PickerItem whose id is its 1-based position as a string, so "3.5"
    // gets id "1".
    private val usSizes = arrayListOf(
        "3.5", "4", "4.5", "5", "5.5", "6", "6.5", "7", "7.5", "8", "8.5", "9", "9.5",
        "10", "10.5", "11", "11.5", "12", "12.5", "13", "13.5", "14"
    ).mapIndexedTo(ArrayList<PickerDialog.PickerItem>()) { index, value -> PickerDialog.PickerItem((index + 1).toString(), value, 0) }

    // The UK and AU tables hold the same labels, so these two rows always show the same text.
    private val ukSizes = arrayListOf(
        "3", "3.5", "4", "4.5", "5", "5.5", "6", "6.5", "7", "7.5", "8", "8.5", "9", "9.5",
        "10", "10.5", "11", "11.5", "12", "12.5", "13", "13.5",
    ).mapIndexedTo(ArrayList<PickerDialog.PickerItem>()) { index, value -> PickerDialog.PickerItem((index + 1).toString(), value, 0) }

    private val auSizes = arrayListOf(
        "3", "3.5", "4", "4.5", "5", "5.5", "6", "6.5", "7", "7.5", "8", "8.5", "9", "9.5",
        "10", "10.5", "11", "11.5", "12", "12.5", "13", "13.5",
    ).mapIndexedTo(ArrayList<PickerDialog.PickerItem>()) { index, value -> PickerDialog.PickerItem((index + 1).toString(), value, 0) }

    private val jpSizes = arrayListOf(
        "21.5", "22", "22.5", "23", "23.5", "24", "24.5", "25", "25.5", "26",
        "26.5", "27.5", "27.9", "28.2", "28.5", "29", "29.5", "30", "30.5", "31", "31.5", "32",
    ).mapIndexedTo(ArrayList<PickerDialog.PickerItem>()) { index, value -> PickerDialog.PickerItem((index + 1).toString(), value, 0) }

    private val cmSizes = arrayListOf(
        "22.8", "23.1", "23.5", "23.8", "24.1", "24.5", "24.8", "25.1", "25.4", "25.7", "26",
        "26.5", "26.8", "27.1", "27.3", "27.5", "27.9", "28.3", "28.6", "28.9", "29.2", "29.5",
    ).mapIndexedTo(ArrayList<PickerDialog.PickerItem>()) { index, value -> PickerDialog.PickerItem((index + 1).toString(), value, 0) }

    // These labels use Unicode fraction characters and are shown as text only; nothing converts
    // them to numbers.
    private val inchSizes = arrayListOf(
        "9", "9 ⅛", "9 ¼", "9 ⅜", "9 ½", "9 ⅝", "9 ¾", "9 ⅞",
        "10", "10 ⅛", "10 ¼", "10 ½", "10 ⅝", "10 ¾", "10 ⅞",
        "11", "11 ⅛", "11 ¼", "11 ⅜", "11 ½", "11 ⅝", "11 ¾",
    ).mapIndexedTo(ArrayList<PickerDialog.PickerItem>()) { index, value -> PickerDialog.PickerItem((index + 1).toString(), value, 0) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_screen_converter_shoes_adult, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All seven rows are activated together, so each one passes through the activateItem
        // override below.
        activateItems(euInput, usInput,
            ukInput, auInput, jpInput,
            cmInput, inInput)
    }

    // Index i must be 0 to 21, since all tables have 22 entries. For example, i = 3 gives EU "37",
    // US "5", UK "4.5", AU "4.5", JP "23", cm "23.8" and inch "9 ⅜". The String casts hold because
    // every value was built from a String literal.
    private fun setSizeValues(i: Int) {
        euInput.value = euSizes[i].value as String
        usInput.value = usSizes[i].value as String
        ukInput.value = ukSizes[i].value as String
        auInput.value = auSizes[i].value as String
        jpInput.value = jpSizes[i].value as String
        cmInput.value = cmSizes[i].value as String
        inInput.value = inchSizes[i].value as String
    }

    override fun onValueClick(item: ScreenItem, value: String?) {
        // Chooses the dialog title and table for the tapped row. Any other item returns early, so
        // no picker opens.
        val (id, title, items) = when (item) {
            euInput -> Triple(item.id, getString(R.string.screen_finance_currency_eur_zone), euSizes)
            usInput -> Triple(item.id, getString(R.string.screen_finance_currency_usd_zone), usSizes)
            ukInput -> Triple(item.id, getString(R.string.screen_finance_currency_gbp_zone), ukSizes)
            auInput -> Triple(item.id, getString(R.string.screen_finance_currency_aud_zone), auSizes)
            jpInput -> Triple(item.id, getString(R.string.screen_finance_currency_jpy_zone), jpSizes)
            cmInput -> Triple(item.id, getString(R.string.screen_converter_length_centimeter_more), cmSizes)
            inInput -> Triple(item.id, getString(R.string.screen_converter_length_inch_more), inchSizes)
            else -> return
        }
        // The row's id is passed through the picker and comes back in onSelectionMade, which uses
        // it to restore focus.
        showPicker(id, title, items)
    }

    override fun onSelectionMade(id: Int, optionId: Int) {
        // optionId goes straight into setSizeValues as the table index, so every row is
        // overwritten at once, not only the tapped one.
        setSizeValues(optionId)
        setFocusedItem(id)
    }

    override fun selectItem(item: ScreenItem) {
        // Only the centimetre and inch rows get the screen model on selection, and deselectItem
        // clears it again with null.
        if (item == cmInput || item == inInput) {
            item.setScreen(getScreenModel())
        }
        item.setSelected(true)
    }

    override fun deselectItem(item: ScreenItem) {
        if (item == cmInput || item == inInput) {
            item.setScreen(null)
        }
        item.setSelected(false)
    }

    override fun activateItem(item: ScreenItem) {
        super.activateItem(item)
        // Rows other than centimetre and inch get a 1F icon ratio and a zero icon colour and
        // background. Every row gets the " ▾" suffix, and the cast assumes each activated item is
        // a ScreenItemValue.
        if (item != cmInput && item != inInput) {
            item.setIconRatio(1F)
            item.setIconColor(0)
            item.setIconBackground(0)
        }
        (item as ScreenItemValue).setValueSuffix(" ▾")
    }

    override fun canClear(): Boolean {
        // Returns true only while the EU row shows the first EU label, "35".
        return euInput.value == euSizes[0].value
    }

    override fun clearValues() {
        // Resetting writes row 0 into all seven rows and then moves focus back to the EU row.
        setSizeValues(0)
        focusItem(euInput)
    }
}
