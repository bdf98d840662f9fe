/*
 * Lets the user pick a start date and a number of days, months and years, then shows the date
 * reached by adding or subtracting them. The start item holds the day of month as its value and
 * the month name as its title, while the year has its own item. The month comes from a picker as a
 * zero-based index. Any change to an input, the month or the mode runs recalculate. It reads the
 * inputs on the main thread, computes the Joda date on a background dispatcher and writes the end
 * items back on the main thread.
 */
package app.calculator.ui.fragments.screen.misc.date

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import all.`in`.one.calculator.R
import app.calculator.ui.dialogs.screen.PickerDialog
import app.calculator.ui.fragments.screen.base.ScreenItemFragment
import app.calculator.ui.views.screen.items.base.ScreenItem
import kotlinx.android.synthetic.main.fragment_screen_misc_date_add_subtract.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import number.format.display.DisplayType
import org.joda.time.DateTime
import java.util.Calendar
import java.util.Locale
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

class AddSubtractDateFragment : ScreenItemFragment() {
    /**
     * Read once when the fragment is created, so the "today" used for defaults and canClear stays
     * fixed for the fragment's life.
     */
    private val calendar = Calendar.getInstance(Locale.getDefault())

    /**
     * Position in this list equals monthIndex, and Joda's monthOfYear minus one maps a result back
     * to the same entry.
     */
    private val monthItems = arrayListOf(
        PickerDialog.PickerItem("1", R.string.screen_converter_time_month_jan, 0),
        PickerDialog.PickerItem("2", R.string.screen_converter_time_month_feb, 0),
        PickerDialog.PickerItem("3", R.string.screen_converter_time_month_mar, 0),
        PickerDialog.PickerItem("4", R.string.screen_converter_time_month_apr, 0),
        PickerDialog.PickerItem("5", R.string.screen_converter_time_month_may, 0),
        PickerDialog.PickerItem("6", R.string.screen_converter_time_month_jun, 0),
        PickerDialog.PickerItem("7", R.string.screen_converter_time_month_jul, 0),
        PickerDialog.PickerItem("8", R.string.screen_converter_time_month_aug, 0),
        PickerDialog.PickerItem("9", R.string.screen_converter_time_month_sep, 0),
        PickerDialog.PickerItem("10", R.string.screen_converter_time_month_oct, 0),
        PickerDialog.PickerItem("11", R.string.screen_converter_time_month_nov, 0),
        PickerDialog.PickerItem("12", R.string.screen_converter_time_month_dec, 0)
    )

    /**
     * Zero-based month of the start date. Each assignment relabels the start item, refreshes the
     * menu and recalculates, so it may only be set once the views exist.
     */
    private var monthIndex = 0
        set(index) {
            field = index
            startMonth.setTitle(getString(monthItems[index].getTitleRes() as Int))
            refreshOptionsMenu()
            recalculate()
        }
    private val addMode = 0
    private val subtractMode = 1

    /**
     * Each assignment updates the mode item's text and recalculates, just as monthIndex does.
     */
    private var mode = addMode
        set(m) {
            field = m
            modeInput.setValue(getString(if (m == addMode) R.string.screen_common_add else R.string.screen_common_subtract))
            recalculate()
        }

    /**
     * Holds the pending calculation so that newer input can cancel it. It is set back to null on
     * the main thread once a result or failure is shown.
     */
    private var calculationJob: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_screen_misc_date_add_subtract, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Only month and mode are stored here, and onViewCreated restores them after clearValues.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("monthStart", monthIndex)
        outState.putInt("mode", mode)
    }

    /**
     * Resets the start to today and empties the offsets. Setting monthIndex also triggers a
     * recalculation.
     */
    override fun clearValues() {
        monthIndex = calendar.get(Calendar.MONTH)
        startMonth.setValue(formatValue(calendar.get(Calendar.DAY_OF_MONTH).toDouble()))
        startYear.setValue(formatValue(calendar.get(Calendar.YEAR).toDouble()))
        daysInput.setValue("")
        monthsInput.setValue("")
        yearsInput.setValue("")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        formatter.setDisplayType(DisplayType.DOT_NOTHING, 2)

        val itemStart = startMonth
        val itemYear = startYear
        val itemDays = daysInput
        val itemMonths = monthsInput
        val itemYears = yearsInput
        val itemMode = modeInput

        activateItems(itemStart, itemYear, itemDays, itemMonths, itemYears, itemMode)

        val itemEndMonth = endMonth
        val itemEndYear = endYear

        deactivateItems(itemEndMonth, itemEndYear)

        itemStart.setTitleSuffix(" ▾")
        itemStart.setOnClickListener {
            showPicker(
                0,
                getString(R.string.screen_converter_time_month_name),
                monthItems
            )
        }

        // Defaults are applied first so that the saved values read next override them. Each
        // restore goes through its setter and recalculates again.
        clearValues()

        monthIndex = savedInstanceState?.getInt("monthStart") ?: monthIndex
        mode = savedInstanceState?.getInt("mode") ?: mode
    }

    private fun updateHints() {
        // Placeholder hints appear only while every field is at its default, as reported by
        // canClear; otherwise a dot is shown.
        val rangeText = if (canClear()) "1" else "•"
        startMonth.setHint(rangeText)
        startYear.setHint(
            if (canClear()) {
                "1990"
            } else "•"
        )
        val diffText = if (canClear()) "0" else "•"
        daysInput.setHint(diffText)
        monthsInput.setHint(diffText)
        yearsInput.setHint(diffText)
    }

    private fun recalculate() {
        calculationJob?.cancel()

        // If the day value is NaN, toInt gives 0, which Joda rejects as a day, so the result is
        // cleared.
        val startMonth = getItemValue(this.startMonth).toInt()
        val monthNumber = monthIndex + 1
        // An empty year maps to an out-of-range year, so the calculation fails and the result is cleared
        val startYear = getItemValue(this.startYear).let { if (it.isNaN()) Int.MIN_VALUE else it.toInt() }

        // NaN offsets convert to 0 in the same way, so an empty offset changes nothing.
        val days = getItemValue(daysInput).toInt()
        val months = getItemValue(monthsInput).toInt()
        val years = getItemValue(yearsInput).toInt()

        calculationJob = lifecycleScope.launch(Dispatchers.Default) {
            try {
                // Years are applied before months and days, and Joda clamps to the month's last
                // day. Jan 31 2020 plus 1 month gives Feb 29 2020, while plus 1 year and 1 month
                // gives Feb 28 2021.
                val result: DateTime = if (mode == addMode) {
                    DateTime(
                        startYear,
                        monthNumber,
                        startMonth,
                        0,
                        0
                    ).plusYears(years).plusMonths(months).plusDays(days)
                } else {
                    // Subtraction keeps the same order: Mar 31 2021 minus 1 month gives Feb 28
                    // 2021.
                    DateTime(
                        startYear,
                        monthNumber,
                        startMonth,
                        0,
                        0
                    ).minusYears(years).minusMonths(months).minusDays(days)
                }

                withContext(Dispatchers.Main) {
                    with(endMonth) {
                        setValue(formatValue(result.dayOfMonth.toDouble()))
                        setTitle(getString(monthItems[result.monthOfYear - 1].getTitleRes() as Int))
                    }
                    endYear.setValue(formatValue(result.year.toDouble()))

                    calculationJob = null
                }
            } catch (e: Exception) {
                // Reached when Joda throws, for example for Feb 30 or the out-of-range year. The
                // end items are emptied and their title falls back to the first month's name.
                withContext(Dispatchers.Main) {
                    with(endMonth) {
                        setValue("")
                        setTitle(getString(monthItems[0].getTitleRes() as Int))
                    }
                    endYear.setValue("")

                    calculationJob = null
                }
            }
        }

        // Hints are updated right away, without waiting for the background result.
        updateHints()
    }

    override fun onValueClick(item: ScreenItem, s: String?) {
        when (item) {
            modeInput -> {
                // A tap on the mode item toggles between add and subtract, and other taps go to
                // the base handler.
                mode = if (mode == addMode) {
                    subtractMode
                } else {
                    addMode
                }
            }
            else -> super.onValueClick(item, s)
        }
    }

    override fun onValueChanged(item: ScreenItem, s: String?) {
        super.onValueChanged(item, s)
        recalculate()
    }

    /**
     * True only when the start equals today's date and all three offsets are empty.
     */
    override fun canClear(): Boolean =
        getItemValue(startMonth).toInt() == calendar.get(Calendar.DAY_OF_MONTH) &&
                monthIndex == calendar.get(Calendar.MONTH) &&
                getItemValue(startYear).toInt() == calendar.get(Calendar.YEAR) &&
                daysInput.getValue().isNullOrEmpty() &&
                monthsInput.getValue().isNullOrEmpty() &&
                yearsInput.getValue().isNullOrEmpty()

    /**
     * Clamps entered values. The day becomes a whole number from 1 to 31, so -4.7 floors to -5 and
     * becomes 5. The year is floored into -9999..9999, and any other item gets a non-negative
     * whole number, so 2.6 becomes 2.
     */
    override fun onValueSet(id: Int, newValue: Double) {
        val correctedNewValue = when (id) {
            R.id.startMonth -> max(
                1.0,
                min(31.0, abs(floor(newValue)))
            )
            R.id.startYear -> max(
                -9999.0,
                min(9999.0, floor(newValue))
            )
            else -> abs(floor(newValue))
        }

        super.onValueSet(id, correctedNewValue)
    }

    /**
     * The month picker is the only picker this fragment opens, so the id is not checked.
     */
    override fun onSelectionMade(id: Int, index: Int) {
        monthIndex = index
    }

    /**
     * A long press on the mode item is reported as not handled and skips the base handler.
     */
    override fun onValueLongClick(item: ScreenItem, s: String?): Boolean =
        if (item == modeInput) {
            false
        } else {
            super.onValueLongClick(item, s)
        }
}
