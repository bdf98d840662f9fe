/*
 * Shows a converter's items in a list backed by ConverterViewModel, and lets the user focus,
 * replace or add items and edit their values. The view model sends the item list and the focused
 * item as observed data, and the fragment keeps them in the items and focus fields. Those fields
 * are lateinit, so no handler may touch them before the first emission. The picker is opened with
 * request code 10004, and its result comes back through onActivityResult, which edits items and
 * saves the list.
 */
package app.calculator.ui.fragments.screen.converters

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.calculator.ui.dialogs.screen.converter.ConverterPicker
import app.calculator.ui.fragments.screen.base.ScreenFragment
import app.calculator.ViewIds
import app.calculator.config.feed.base.screen.Converter
import app.calculator.ui.adapters.screen.converter.ConverterAdapter
import app.calculator.ui.holders.screen.converter.ConverterAddListeners
import app.calculator.ui.holders.screen.converter.ConverterItemListeners
import app.calculator.ui.viewmodels.screen.converter.ConverterViewModel
import app.calculator.ui.viewmodels.screen.converter.model.ConverterFocus
import app.calculator.ui.viewmodels.screen.converter.model.ConverterItemList
import all.`in`.one.calculator.R

class ConverterFragment : ScreenFragment(),
    ConverterAddListeners.AddListener,
    ConverterItemListeners.ItemClickListener {

    private val viewModel by viewModels<ConverterViewModel>()

    /**
     * Cached list from the view model. Code here changes it in place, then hands it to saveItems.
     */
    private lateinit var items: ConverterItemList
    private lateinit var focus: ConverterFocus

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the screen model is not a Converter.
        viewModel.setConverter(getScreenModel() as Converter)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 10004 is the request code that onItemClick and onAddClick pass to ConverterPicker.show.
        if (requestCode == 10004 && resultCode == Activity.RESULT_OK) {
            val itemMap = viewModel.itemMap().value
            // onAddClick passes a null id, so replaceItem is null and the else branch appends the
            // selection.
            val replaceItem = itemMap[data!!.getStringExtra("id") ?: ""]
            val item = viewModel.itemMap().value[data.getStringExtra("selection")!!]!!
            // Removing the selection first keeps it from appearing twice. For [A,B,C], replacing A
            // with C gives [A,B], then [C,B].
            items.remove(item)
            if (items.contains(replaceItem)) {
                items[items.indexOf(replaceItem)] = item
                viewModel.selectItem(item)
            } else {
                items.add(item)
            }
            viewModel.saveItems(items)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.fragment_screen_base_list,
            container,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onItemClick(item: Converter.Item) {
        // A tap on the already focused item opens the picker to replace it, unless editing.
        // Otherwise the tap only moves the focus.
        if (focus.item() == item && !viewModel.isEditing()) {
            ConverterPicker.show(this, 10004, item.id, getScreenModel(), items)
        } else {
            viewModel.selectItem(item)
        }
    }

    override fun onAddClick() {
        ConverterPicker.show(this, 10004, null, getScreenModel(), items)
    }

    override fun clearValues() {
        // Clearing sets the last item to 1.0, which canClear treats as already cleared.
        viewModel.updateValue(items.last()!!, 1.0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.list)

        val converterAdapter = ConverterAdapter(this, viewModel, this.getFormatter())
        converterAdapter.attachTo(recyclerView)

        recyclerView.adapter = converterAdapter
        recyclerView.layoutManager = LinearLayoutManager(getScreenActivity())

        // Each emission replaces the cache and re-applies any pending screen_data item.
        viewModel.itemsData().observe(viewLifecycleOwner) {
            items = it
            loadScreenData()
            refreshOptionsMenu()
        }

        viewModel.focusData().observe(viewLifecycleOwner) {
            focus = it
            refreshOptionsMenu()
        }
    }

    private fun loadScreenData() {
        val arguments = requireArguments()
        // The key is removed once used, so later list emissions do not insert or reset the item
        // again.
        val scrItem = arguments.getSerializable("screen_data") as? Converter.Item
        if (scrItem != null) {
            if (!items.contains(scrItem)) {
                items.add(0, scrItem)
                viewModel.saveItems(items)
            }
            viewModel.updateValue(scrItem, 1.0)
            arguments.remove("screen_data")
        }
    }

    override fun canClear(): Boolean {
        val value = viewModel.getValue(items.last())
        // Formatted strings are compared, so any value that displays the same as 1.0 counts as
        // cleared, and so does NaN.
        return value.isNaN() || formatValue(value) == formatValue(1.0)
    }

    override fun onValueSet(id: Int, value: Double) {
        for (item in items) {
            // Items are matched by the hash code of their id, the same key onValueClick passes to
            // showInputDialog. Every item whose id hashes to it gets updated.
            if (item.id.hashCode() == id) {
                viewModel.updateValue(item, value)
            }
        }
    }

    override fun onValueLongClick(item: Converter.Item, text: String?): Boolean {
        return copyToClipboard(text)
    }

    override fun onValueClick(item: Converter.Item, text: String?) {
        showInputDialog(
            item.id.hashCode(),
            getString(item.titleRes),
            text
        )
    }
}
