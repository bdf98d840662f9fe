/*
 * Converts women's shoe sizes among seven systems: EU, US, UK, AU, JP, centimetres and inches. It
 * keeps seven parallel picker lists in which the same index stands for the same size in every
 * system. Tapping an item passes that system's list to showPicker, and onSelectionMade writes the
 * chosen index into all seven value views through applySizeIndex. Item views are looked up by id
 * and cached in a map that is emptied in onDestroyView.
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

class ShoesWomenFragment : CustomConverterFragment() {
    /**
     * Each of the seven lists has 22 entries, so any index from 0 to 21 is valid in all of them.
     * Each PickerItem gets a 1-based id string, the size label and 0. For example, index 2 gives
     * EU 36, US 6, UK 3.5, AU 4.5, JP 22, 23.5 cm and 9 ¼ in.
     */
    private val euSizes: ArrayList<PickerDialog.PickerItem> = listOf(
        "35", "35.5", "36", "37", "37.5", "38", "38.5", "39", "40", "41", "41.5",
        "42", "42.5", "43", "44", "44.5", "45", "45.5", "46", "47", "48", "49"
    ).mapIndexed { index, value ->
        PickerDialog.PickerItem(( index + 1 ).toString(), value, 0)
    }.let(::ArrayList)
    private val usSizes: ArrayList<PickerDialog.PickerItem> = listOf(
        "5", "5.5", "6", "6.5", "7", "7.5", "8", "8.5", "9", "9.5", "10",
        "10.5", "11", "11.5", "12", "12.5", "13", "13.5", "14", "14.5", "15", "15.5"
    ).mapIndexed { index, value ->
        PickerDialog.PickerItem(( index + 1 ).toString(), value, 0)
    }.let(::ArrayList)
    private val ukSizes: ArrayList<PickerDialog.PickerItem> = listOf(
        "2.5", "3", "3.5", "4", "4.5", "5", "5.5", "6", "6.5", "7", "7.5", "8", "8.5",
        "9", "9.5", "10", "10.5", "11", "11.5", "12", "12.5", "13"
    ).mapIndexed { index, value ->
        PickerDialog.PickerItem(( index + 1 ).toString(), value, 0)
    }.let(::ArrayList)
    private val auSizes: ArrayList<PickerDialog.PickerItem> = listOf(
        "3.5", "4", "4.5", "5", "5.5", "6", "6.5", "7", "7.5", "8", "8.5", "9",
        "9.5", "10", "10.5", "11", "11.5", "12", "12.5", "13", "13.5", "14"
    ).mapIndexed { index, value ->
        PickerDialog.PickerItem(( index + 1 ).toString(), value, 0)
    }.let(::ArrayList)
    private val jpSizes: ArrayList<PickerDialog.PickerItem> = listOf(
        "21", "21.5", "22", "22.5", "23", "23.5", "24", "24.5", "25", "25.5",
        "26", "26.5", "27", "27.5", "28", "28.5", "29", "29.5", "30", "30.5", "31", "31.5"
    ).mapIndexed { index, value ->
        PickerDialog.PickerItem(( index + 1 ).toString(), value, 0)
    }.let(::ArrayList)
    private val cmSizes: ArrayList<PickerDialog.PickerItem> = listOf(
        "22.8", "23.1", "23.5", "23.8", "24.1", "24.5", "24.8", "25.1", "25.4",
        "25.7", "26", "26.5", "26.8", "27.1", "27.3", "27.5", "27.9", "28.3", "28.6",
        "28.9", "29.2", "29.5"
    ).mapIndexed { index, value ->
        PickerDialog.PickerItem(( index + 1 ).toString(), value, 0)
    }.let(::ArrayList)
    private val inSizes: ArrayList<PickerDialog.PickerItem> = listOf(
        "9", "9 ⅛", "9 ¼", "9 ⅜", "9 ½", "9 ⅝", "9 ¾", "9 ⅞",
        "10", "10 ⅛", "10 ¼", "10 ½", "10 ⅝", "10 ¾", "10 ⅞",
        "11", "11 ⅛", "11 ¼", "11 ⅜", "11 ½", "11 ⅝", "11 ¾"
    ).mapIndexed { index, value ->
        PickerDialog.PickerItem(( index + 1 ).toString(), value, 0)
    }.let(::ArrayList)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_screen_converter_shoes_adult, container, false)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The casts require every one of these ids to resolve to a ScreenItemValue in the inflated
        // layout. A missing view gives null, and casting null to the non-null type throws.
        activateItems(getItemView(R.id.euInput) as ScreenItemValue, getItemView(R.id.usInput) as ScreenItemValue,
            getItemView(R.id.ukInput) as ScreenItemValue, getItemView(R.id.auInput) as ScreenItemValue,
            getItemView(R.id.jpInput) as ScreenItemValue, getItemView(R.id.cmInput) as ScreenItemValue,
            getItemView(R.id.inInput) as ScreenItemValue)
    }
    override fun activateItem(item: ScreenItem) {
        super.activateItem(item)
        // The centimetre and inch items keep their own icon settings. All other items get ratio 1
        // and zero colour and background.
        if(item != getItemView(R.id.cmInput) && item != getItemView(R.id.inInput)) {
            item.iconRatio = 1f
            item.iconColor = 0
            item.iconBackground = 0
        }
        (item as ScreenItemValue).valueSuffix = " ▾"
    }

    override fun onValueClick(item: ScreenItem, value: String?) {
        // The when branches compare the item against the cached views. The item's own view id
        // becomes the dialog id, which comes back to onSelectionMade as dialogId. Any other item
        // returns early and opens no picker.
        val (dialogId, title, sizes) = when (item) {
            getItemView(R.id.euInput) -> Triple(item.id, getString(R.string.screen_finance_currency_eur_zone), euSizes)
            getItemView(R.id.usInput) -> Triple(item.id, getString(R.string.screen_finance_currency_usd_zone), usSizes)
            getItemView(R.id.ukInput) -> Triple(item.id, getString(R.string.screen_finance_currency_gbp_zone), ukSizes)
            getItemView(R.id.auInput) -> Triple(item.id, getString(R.string.screen_finance_currency_aud_zone), auSizes)
            getItemView(R.id.jpInput) -> Triple(item.id, getString(R.string.screen_finance_currency_jpy_zone), jpSizes)
            getItemView(R.id.cmInput) -> Triple(item.id, getString(R.string.screen_converter_length_centimeter_more), cmSizes)
            getItemView(R.id.inInput) -> Triple(item.id, getString(R.string.screen_converter_length_inch_more), inSizes)
            else -> return
        }
        showPicker(dialogId, title, sizes)
    }
    /**
     * This is true only while the EU view shows the first EU label, "35", which is the state
     * onClearValues leaves behind.
     */
    override fun canClear() =
        (getItemView(R.id.euInput) as ScreenItemValue).value == euSizes[0].value
    /**
     * Clearing resets all seven views to index 0 rather than emptying them, then moves focus to
     * the EU item.
     */
    override fun onClearValues() {
        applySizeIndex(0)
        focusItem(getItemView(R.id.euInput) as ScreenItemValue)
    }
    /**
     * One index drives every system, so picking in any list updates all seven views together.
     * Because dialogId is the tapped item's view id, setFocusedItem returns focus to that item.
     */
    override fun onSelectionMade(dialogId: Int, selectedIndex: Int) {
        applySizeIndex(selectedIndex)
        setFocusedItem(dialogId)
    }
    /**
     * Each list's PickerItem value is cast to String before it is assigned. This works because
     * every list is built from string labels.
     */
    private fun applySizeIndex(index: Int) {
        (getItemView(R.id.euInput) as ScreenItemValue).value = euSizes[index].value as String
        (getItemView(R.id.usInput) as ScreenItemValue).value = usSizes[index].value as String
        (getItemView(R.id.ukInput) as ScreenItemValue).value = ukSizes[index].value as String
        (getItemView(R.id.auInput) as ScreenItemValue).value = auSizes[index].value as String
        (getItemView(R.id.jpInput) as ScreenItemValue).value = jpSizes[index].value as String
        (getItemView(R.id.cmInput) as ScreenItemValue).value = cmSizes[index].value as String
        (getItemView(R.id.inInput) as ScreenItemValue).value = inSizes[index].value as String
    }
    /**
     * Only the centimetre and inch items are given the screen model while selected. Every item
     * gets its isSelected flag set.
     */
    override fun selectItem(item: ScreenItem) {
        when (item) {
            getItemView(R.id.cmInput),
            getItemView(R.id.inInput) ->
                item.screen = getScreenModel()
        }
        item.isSelected = true
    }
    /**
     * This mirrors selectItem: the cm and inch items drop the screen model by setting it to null,
     * and every item is marked unselected.
     */
    override fun deselectItem(item: ScreenItem) {
        when (item) {
            getItemView(R.id.cmInput),
            getItemView(R.id.inInput) ->
                item.screen = null
        }
        item.isSelected = false
    }
    /**
     * The map is created on first lookup and keyed by view id.
     */
    private var viewCache30: HashMap<Int, View?>? = null

    // Looks views up by id and caches them until the view is destroyed.
    fun getItemView(id: Int): View? {
        if (viewCache30 == null) viewCache30 = HashMap()
        var itemView = viewCache30!![id]
        if (itemView == null) {
            // Before the view exists or after it is destroyed, the lookup returns null and caches
            // nothing.
            val rootView = view ?: return null
            // A null result from findViewById is stored as null, so the next call with that id
            // searches the view again.
            itemView = rootView.findViewById(id)
            viewCache30!![id] = itemView
        }
        return itemView
    }
    /**
     * Emptying the cache here keeps views from a destroyed layout from being returned after the
     * view is recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    override fun clearCache() {
        viewCache30?.clear()
    }
}
