/*
 * Converts a whole number between bases 2 through 16 across fifteen inputs. onViewCreated
 * registers the inputs in base order, so an input's list position fixes its radix, and gives each
 * a set of allowed characters and a keyboard type. When any input changes, onValueChanged parses
 * it in its own radix and rewrites every other input in theirs, with a flag that stops re-entry.
 * Views are found through a per-fragment cache that onDestroyView empties.
 */
package app.calculator.ui.fragments.screen.converters

import all.`in`.one.calculator.R
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.calculator.ui.fragments.screen.converters.base.CustomConverterFragment
import app.calculator.ui.views.screen.items.ScreenItemInput
import app.calculator.ui.views.screen.items.base.ScreenItem
import res.ids.ViewIds

class NumericBaseFragment : CustomConverterFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_screen_converter_num_base, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptied once the view hierarchy is destroyed, so a recreated view never gets references
        // to the old views.
        clearCache()
    }

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Memoises each lookup in viewCache. A null result is stored but still counts as a miss, so
     * the next call searches again.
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
     * Empties only the base-2 input and focuses it; the other inputs are not written here.
     */
    override fun clearValues() {
        (findInputView(ViewIds.base2Input) as ScreenItemInput).also {
            it.value = null
            focusItem(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: onValueChanged and the keyboard choice below read a position in this list
        // as radix minus two, so base2Input must come first and base16Input last.
        activateItems((findInputView(ViewIds.base2Input) as ScreenItemInput),
            (findInputView(ViewIds.base3Input) as ScreenItemInput),
            (findInputView(ViewIds.base4Input) as ScreenItemInput),
            (findInputView(ViewIds.base5Input) as ScreenItemInput),
            (findInputView(ViewIds.base6Input) as ScreenItemInput),
            (findInputView(ViewIds.base7Input) as ScreenItemInput),
            (findInputView(ViewIds.base8Input) as ScreenItemInput),
            (findInputView(ViewIds.base9Input) as ScreenItemInput),
            (findInputView(ViewIds.base10Input) as ScreenItemInput),
            (findInputView(ViewIds.base11Input) as ScreenItemInput),
            (findInputView(ViewIds.base12Input) as ScreenItemInput),
            (findInputView(ViewIds.base13Input) as ScreenItemInput),
            (findInputView(ViewIds.base14Input) as ScreenItemInput),
            (findInputView(ViewIds.base15Input) as ScreenItemInput),
            (findInputView(ViewIds.base16Input) as ScreenItemInput))

        for ((index, item) in activeItems.withIndex()) {
            // Allowed characters grow with the radix, with both letter cases for digits above
            // nine. An item that matches no case keeps its previous filter.
            val filter: String? = when (item) {
                findInputView(ViewIds.base2Input) -> "01"
                findInputView(ViewIds.base3Input) -> "012"
                findInputView(ViewIds.base4Input) -> "0123"
                findInputView(ViewIds.base5Input) -> "01234"
                findInputView(ViewIds.base6Input) -> "012345"
                findInputView(ViewIds.base7Input) -> "0123456"
                findInputView(ViewIds.base8Input) -> "01234567"
                findInputView(ViewIds.base9Input) -> "012345678"
                findInputView(ViewIds.base10Input) -> "0123456789"
                findInputView(ViewIds.base11Input) -> "0123456789aA"
                findInputView(ViewIds.base12Input) -> "0123456789aAbB"
                findInputView(ViewIds.base13Input) -> "0123456789aAbBcC"
                findInputView(ViewIds.base14Input) -> "0123456789aAbBcCdD"
                findInputView(ViewIds.base15Input) -> "0123456789aAbBcCdDeE"
                findInputView(ViewIds.base16Input) -> "0123456789aAbBcCdDeEfF"
                else -> null
            }
            if (filter != null) (item as ScreenItemInput).valueFilter = filter
            // Bases up to ten take digits only, higher bases need letters as well.
            (item as ScreenItemInput).valueType = if (index in (0..8)) InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
        }
    }

    // Keeps the updates below from re-entering this handler.
    private var updating = false
    override fun onValueChanged(item: ScreenItem, value: String?) {
        super.onValueChanged(item, value)

        if (updating) return
        updating = true

        // Each input's radix is its position in the list plus two.
        val number: Long? = item.value?.toLongOrNull(activeItems.indexOf(item) + 2)
        // For example, "ff" typed in base16Input (index 14) parses to 255, so base2Input gets
        // "11111111" and base10Input gets "255". Long.toString writes letters in lowercase.
        for ((index, input) in activeItems.withIndex()) {
            if (input == item) continue
            // A null or empty value, text that fails to parse in the source radix, or a number too
            // large for a Long gives null, and every other input is blanked.
            input.value =
                if (number == null) ""
                else number.toString(index + 2)
        }

        if (B0()) focusItem(item)
        // Cleared only after every other input is written, so change callbacks from those writes
        // are ignored.
        updating = false
    }

    override fun canClear(): Boolean {
        // True only when every input is null or empty.
        return activeItems.all { it.value.isNullOrEmpty() }
    }
}
