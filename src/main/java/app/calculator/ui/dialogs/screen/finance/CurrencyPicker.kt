/*
 * Shows a searchable list of currencies in a dialog and reports the chosen currency code back to
 * the fragment that opened it. On construction it builds a sorted map of every provider currency.
 * Each refresh copies the map's values, drops the currencies listed in the "items" argument,
 * optionally filters them by the search text, and hands the result to the list adapter. When more
 * than five currencies remain, the search field drives filtering and the keyboard follows the
 * panel's expanded state; otherwise the field becomes a read-only bold label. Selecting a row
 * sends the code and the "id" argument through onActivityResult, then dismisses.
 */
package app.calculator.ui.dialogs.screen.finance

import all.`in`.one.calculator.R
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.calculator.ViewIds
import app.calculator.config.finance.currency.model.Currency
import app.calculator.config.finance.currency.model.CurrencyProvider
import app.calculator.ui.adapters.screen.finance.currency.CurrencyListAdapter
import app.calculator.ui.callbacks.screen.finance.currency.picker.CurrencyPickerListener
import app.calculator.ui.dialogs.base.BaseDialog
import app.calculator.ui.models.screen.finance.currency.items.ItemList
import app.calculator.utils.KeyboardUtil
import app.calculator.utils.LayoutMetrics
import app.calculator.utils.ResourceHelper
import java.util.Locale
import java.util.TreeMap

class CurrencyPicker : BaseDialog(), CurrencyPickerListener {

    /**
     * Keys are the label plus the code, so values iterate alphabetically by displayed name, and
     * the code suffix keeps two currencies with identical names from overwriting each other.
     */
    private val items: TreeMap<String, Currency>
    private val adapter = CurrencyListAdapter(this)
    /**
     * Lazy because loadItems needs the arguments, which exist only after show() has set them. It
     * is evaluated once, so a count of 6 remaining currencies fixes search mode for the dialog's
     * lifetime.
     */
    private val hasManyItems by lazy { loadItems().size > 5 }

    init {
        items = TreeMap()
        for (currency in CurrencyProvider.currencies) {
            val code = currency.code
            // USD and EUR get a "_" prefix so they sort before the lowercased names
            val label =
                if (code == "USD" || code == "EUR") "_" + ResourceHelper.getString(currency.nameRes) else ResourceHelper.getString(
                    currency.nameRes
                ).lowercase(Locale.getDefault())
            // For example, a lowercased name "dollar" with code "CAD" yields the key "dollarCAD".
            items[label + currency.code] = currency
        }
    }

    /**
     * Always restarts from the full enabled list rather than narrowing the previous result, so
     * deleting characters brings items back. Matching is a case-insensitive substring test on the
     * code, country name or currency name; "us" keeps a currency whose code is "USD".
     */
    private fun applyFilter(text: CharSequence?) {
        val filtered = loadItems()

        // text is not null only when there are more than 5 items
        // We trigger items filtering when user type in search field
        if (!text.isNullOrEmpty()) {
            val iterator: MutableIterator<Currency> = filtered.iterator()
            while (iterator.hasNext()) {
                val currency = iterator.next()
                if (!currency.code.contains(text, true) &&
                    !ResourceHelper.getString(currency.countryRes).contains(text, true) &&
                    !ResourceHelper.getString(currency.nameRes).contains(text, true)
                ) iterator.remove()
            }
        }
        adapter.setItems(filtered)
        // Index 0 is the clear item added in onViewCreated, so this must run after that menu
        // setup; the item shows only while there is text to clear.
        requireView().findViewById<Toolbar>(ViewIds.toolbar)
            .menu.getItem(0).isVisible = !text.isNullOrEmpty()
        (requireView().findViewById(ViewIds.empty) as TextView).visibility =
            if (filtered.isEmpty()) View.VISIBLE else View.GONE
        (requireView().findViewById(ViewIds.empty) as TextView).text =
            if (text.isNullOrEmpty()) getString(R.string.screen_alert_no_items)
            else getString(R.string.screen_alert_no_result, text)
    }

    /**
     * Returns a fresh mutable copy on every call, so removals in applyFilter never touch the map.
     * requireArguments throws if called before show() has attached the arguments.
     */
    private fun loadItems(): MutableList<Currency> {
        return items.values.toMutableList().apply {
            val args = requireArguments()
            val disabledItems = ItemList.parse(args.getString("items"))
            removeAll(disabledItems)
        }
    }

    override fun onPanelStateChanged(state: Int) {
        super.onPanelStateChanged(state)
        // The keyboard is shown or hidden only in search mode, because otherwise the field has no
        // input type.
        if (isExpanded) {
            if (hasManyItems) {
                KeyboardUtil.showKeyboard(requireView().findViewById(ViewIds.search))
            }
            requireView().findViewById<Toolbar>(ViewIds.toolbar)
                .setElevation(ResourceHelper.getDimension(R.dimen.toolbar_elevation))
        } else {
            if (hasManyItems) {
                KeyboardUtil.hideKeyboard(requireView().findViewById(ViewIds.search))
            }
            requireView().findViewById<Toolbar>(ViewIds.toolbar).setElevation(0F)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_screen_picker_search, container, false)
    }

    /**
     * Without a target fragment the choice is not delivered, but the dialog still closes.
     */
    override fun onCurrencySelected(currency: Currency) {
        val target = targetFragment
        if (target != null) {
            val code = targetRequestCode
            val data = Intent()
            data.putExtra("id", requireArguments().getString("id"))
            data.putExtra("currency", currency.code)
            target.onActivityResult(code, Activity.RESULT_OK, data)
        }
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set up toolbar
        val toolbar = requireView().findViewById<Toolbar>(ViewIds.toolbar)

        // Add menu items
        toolbar.menu
            .add(R.string.menu_clear)
            .setIcon(R.drawable.ic_menu_clear)
            .setOnMenuItemClickListener {
                (requireView().findViewById(ViewIds.search) as EditText).text.clear()
                true
            }
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

        // Navigation icon click listener
        toolbar.setNavigationOnClickListener { dismiss() }
        val search = requireView().findViewById<EditText>(ViewIds.search)
        // With more than five currencies the field is a live search. Otherwise it is turned into a
        // non-editable bold label and no filtering listener is attached.
        if (hasManyItems) {
            search.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    applyFilter(s)
                }
                override fun afterTextChanged(s: Editable?) {}
            })
            search.setOnClickListener { state = 3 }
        } else {
            search.setTextIsSelectable(false)
            search.inputType = InputType.TYPE_NULL
            search.typeface = Typeface.DEFAULT_BOLD
            search.text.append(ResourceHelper.getString(R.string.screen_finance_currency_more))
        }
        val list = requireView().findViewById<RecyclerView>(ViewIds.list)
        list.adapter = adapter
        list.layoutManager = LinearLayoutManager(context)
        // The minimum height keeps the list from collapsing when filtering shrinks its contents.
        // The large bottom padding lets the last rows scroll above the keyboard area.
        if (hasManyItems) {
            list.minimumHeight = LayoutMetrics.height()
            val padding = ResourceHelper.getDimension(R.dimen.list_padding).toInt()
            list.setPadding(
                padding,
                padding,
                padding,
                LayoutMetrics.height() / 2
            )
        }
        // The initial fill with null text applies no filter and hides the clear item.
        applyFilter(null)
    }

    companion object {

        /**
         * The target fragment and request code are what onCurrencySelected replies to. The id is
         * echoed back unchanged, and items are serialized here and parsed back in loadItems as the
         * currencies to exclude.
         */
        fun show(fragment: Fragment, code: Int, id: String?, items: ItemList) {
            CurrencyPicker().apply {
                setTargetFragment(fragment, code)
                arguments = Bundle().apply {
                    putString("id", id)
                    putString("items", items.serialize())
                }
            }.show(fragment.requireActivity().supportFragmentManager, null)
        }
    }
}
