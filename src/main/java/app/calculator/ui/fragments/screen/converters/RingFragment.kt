/*
 * Converts ring sizes between four sizing systems by shared position, not by arithmetic. Four
 * parallel lists of 24 labels hold the sizes, and the entries at one index are taken to be the
 * same ring. Tapping any of the four value items opens a picker over that item's list. The chosen
 * position is then written to all four items at once. The cleared state is position 0, and views
 * are found through a per-fragment cache that onDestroyView empties.
 */
package app.calculator.ui.fragments.screen.converters

import all.`in`.one.calculator.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.calculator.ui.dialogs.screen.PickerDialog
import app.calculator.ui.fragments.screen.converters.base.CustomConverterFragment
import app.calculator.ui.views.screen.items.ScreenItemValue
import app.calculator.ui.views.screen.items.base.ScreenItem
import res.ids.ViewIds

class RingFragment : CustomConverterFragment() {

    /**
     * Each label becomes a picker entry built from its 1-based position, the label and 0. All four
     * lists must keep the same length, because bindCurrencyValues reads one index from each.
     */
    private val euItems = arrayListOf("41", "42", "43", "44", "45 ¼", "46 ½", "47 ¾", "50", "51 ¾", "52 ¾", "54", "55 ¼", "56 ½", "57 ¾", "58 ½", "60", "61 ½", "62 ¼", "63", "64 ½", "66 ¼", "67 ½", "68 ¾", "70")
        .mapIndexedTo(ArrayList<PickerDialog.PickerItem>()) { i, c -> PickerDialog.PickerItem("${i + 1}", c, 0) }

    private val usItems = arrayListOf("1.5", "2", "2.5", "3", "3.5", "4", "4.5", "5", "5.5", "6", "6.5", "7", "7.5", "8", "8.5", "9", "9.5", "10", "10.5", "11", "11.5", "12", "12.5", "13")
        .mapIndexedTo(ArrayList<PickerDialog.PickerItem>()) { i, c -> PickerDialog.PickerItem("${i + 1}", c, 0) }

    private val ukItems = arrayListOf("C", "D", "E", "F", "G", "H ½", "I ½", "J ½", "L", "M", "N", "O", "P", "Q", "Q ½", "S", "T", "T  ½", "U ½", "V ½", "X", "Y", "Z", "Z ½")
        .mapIndexedTo(ArrayList<PickerDialog.PickerItem>()) { i, c -> PickerDialog.PickerItem("${i + 1}", c, 0) }

    private val jpItems = arrayListOf("1", "2", "3", "4", "5", "7", "8", "9", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "22", "23", "24", "25", "26", "27")
        .mapIndexedTo(ArrayList<PickerDialog.PickerItem>()) { i, c -> PickerDialog.PickerItem("${i + 1}", c, 0) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_screen_converter_ring, container, false)
    }

    /**
     * Only the item's own selected flag is changed here.
     */
    override fun selectItem(item: ScreenItem) {
        item.isSelected = true
    }
    override fun deselectItem(item: ScreenItem) {
        item.isSelected = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Same memoising lookup as in NumericBaseFragment. A null result is stored but treated as a
     * miss, so it is searched again on the next call.
     */
    fun findInputView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var cached = viewCache!![id]
        if (cached == null) {
            // Nothing is cached while the fragment has no view yet.
            val root = view ?: return null
            cached = root.findViewById(id)
            viewCache!![id] = cached
        }
        return cached
    }
    override fun clearCache() {
        viewCache?.clear()
    }

    /**
     * Resets all four items to the first entry of each list, which is the state canClear checks
     * for, then focuses the EU item.
     */
    override fun clearValues() {
        bindCurrencyValues(0)
        focusItem(findInputView(ViewIds.euInput) as ScreenItemValue?)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val euCType = findInputView(ViewIds.euInput) as ScreenItemValue
        val usCType = findInputView(ViewIds.usInput) as ScreenItemValue
        val gbCType = findInputView(ViewIds.ukInput) as ScreenItemValue
        val jpCType = findInputView(ViewIds.jpInput) as ScreenItemValue

        activateItems(euCType, usCType, gbCType, jpCType)
    }

    /**
     * Every activated item gets the same icon settings and a " ▾" suffix after its value.
     */
    override fun activateItem(item: ScreenItem) {
        super.activateItem(item)

        item.iconRatio = 1f
        item.iconColor = 0
        item.iconBackground = 0
        (item as ScreenItemValue).valueSuffix = " ▾"
    }

    /**
     * Items are matched against cached views. The item's id goes to the picker together with the
     * list for that system, and a click on any other item is ignored.
     */
    override fun onValueClick(item: ScreenItem, value: String?) {
        when (item) {
            findInputView(ViewIds.euInput) -> {
                showPicker(item.id, getString(R.string.screen_finance_currency_eur_zone), euItems)
            }
            findInputView(ViewIds.usInput) -> {
                showPicker(item.id, getString(R.string.screen_finance_currency_usd_zone), usItems)
            }
            findInputView(ViewIds.ukInput) -> {
                showPicker(item.id, getString(R.string.screen_finance_currency_gbp_zone), ukItems)
            }
            findInputView(ViewIds.jpInput) -> {
                showPicker(item.id, getString(R.string.screen_finance_currency_jpy_zone), jpItems)
            }
        }
    }
    override fun canClear(): Boolean {
        // Only the EU item is compared. bindCurrencyValues sets all four together, so position 0
        // there means position 0 everywhere.
        return (findInputView(ViewIds.euInput) as ScreenItemValue).value == euItems[0].value
    }

    override fun onSelectionMade(itemId: Int, position: Int) {
        // The position indexes all four lists. For example, position 7 writes the eighth entry of
        // each list to its item, then focus goes to the item whose id came back with the
        // selection.
        bindCurrencyValues(position)
        setFocusedItem(itemId)
    }

    // Shows the sizes at the given position in every system.
    private fun bindCurrencyValues(i: Int) {
        (findInputView(ViewIds.euInput) as ScreenItemValue).value = euItems[i].value as String
        (findInputView(ViewIds.usInput) as ScreenItemValue).value = usItems[i].value as String
        (findInputView(ViewIds.ukInput) as ScreenItemValue).value = ukItems[i].value as String
        (findInputView(ViewIds.jpInput) as ScreenItemValue).value = jpItems[i].value as String
    }
}
