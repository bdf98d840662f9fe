/*
 * Works out the span between two calendar dates entered on a calculator screen, as years, months
 * and days plus totals in years, months and days. The start and end dates each use three items: a
 * value item for the day of the month, a picker-chosen month index stored in a field and shown as
 * that item's title, and a year item. Each change to a value or a month runs
 * recalculateDifference. That method cancels any earlier job, reads the inputs on the main thread,
 * computes the periods with Joda-Time on a background dispatcher, and writes the text back on the
 * main thread.
 */
package app.calculator.ui.fragments.screen.misc.date

import all.`in`.one.calculator.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.calculator.ViewIds
import app.calculator.ui.dialogs.screen.PickerDialog
import app.calculator.ui.fragments.screen.base.ScreenItemFragment
import app.calculator.ui.views.screen.items.ScreenItemResult
import app.calculator.ui.views.screen.items.ScreenItemValue
import app.calculator.ui.views.screen.items.base.ScreenItem
import java.util.Calendar
import java.util.Locale
import javax.measure.unit.NonSI
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import number.format.notation.DotMode
import org.joda.time.DateTime
import org.joda.time.Period
import org.joda.time.PeriodType
import org.jscience.physics.amount.Amount

class DateDifferenceFragment : ScreenItemFragment() {
    /**
     * Captured once when the fragment is constructed, so "today" for defaults and canClear does
     * not move past midnight. Calendar.MONTH is zero-based, which matches the picker indices used
     * here.
     */
    private val todayCalendar = Calendar.getInstance(Locale.getDefault())
    /**
     * The index into this list is the month index, from 0 to 11. Each item's value is a string
     * resource id that setStartMonth and setEndMonth cast to Int to build the title.
     */
    private val monthPickerItems = arrayListOf(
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
     * Zero-based month indices. recalculateDifference adds 1 to each one before passing it to
     * Joda-Time.
     */
    private var startMonthIndex = 0
    private var endMonthIndex = 0

    /**
     * Holds the running calculation, so that a newer input can cancel an older result before it
     * reaches the view.
     */
    private var calculationJob: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_screen_misc_date_difference, container, false)

    override fun onDestroyView() {
        // Stops a pending calculation from calling requireView after the view is gone.
        calculationJob?.cancel()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putInt(STATE_MONTH_START, startMonthIndex)
        outState.putInt(STATE_MONTH_END, endMonthIndex)
    }

    override fun clearValues() {
        // Resets the start date to today. The end month goes to index 0 and the end day and year
        // are left empty, which is the state canClear tests for.
        setStartMonth(todayCalendar[Calendar.MONTH])
        requireView().findViewById<ScreenItemValue>(ViewIds.startMonth).setValue(
            formatValue(todayCalendar[Calendar.DAY_OF_MONTH].toDouble())
        )
        requireView().findViewById<ScreenItemValue>(ViewIds.startYear)
            .setValue(formatValue(todayCalendar[Calendar.YEAR].toDouble()))

        setEndMonth(0)
        requireView().findViewById<ScreenItemValue>(ViewIds.endMonth).setValue("")
        requireView().findViewById<ScreenItemValue>(ViewIds.endYear).setValue("")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sets DOT_NOTHING with a second argument of 2 for the formatter used by formatValue here.
        getFormatter().setDotMode(DotMode.DOT_NOTHING, 2)

        val startMonth: ScreenItemValue = requireView().findViewById(ViewIds.startMonth)
        val startYear: ScreenItemValue = requireView().findViewById(ViewIds.startYear)
        val endMonth: ScreenItemValue = requireView().findViewById(ViewIds.endMonth)
        val endYear: ScreenItemValue = requireView().findViewById(ViewIds.endYear)
        activateItems(startMonth, startYear, endMonth, endYear)

        val result: ScreenItemResult = requireView().findViewById(ViewIds.resultOutput)
        deactivateItems(result)

        for (value in arrayListOf(startMonth, endMonth)) {
            value.setTitleSuffix(" ▾")
            value.setOnClickListener {
                showPicker(
                    value.id,
                    getString(R.string.screen_converter_time_month_name),
                    monthPickerItems
                )
            }
        }

        // Sets defaults first, and each month setter recalculates along the way. The saved month
        // indices below then override those defaults. Bundle.getInt returns 0 for a missing key,
        // so a bundle without these keys selects January.
        clearValues()

        setStartMonth(savedInstanceState?.getInt(STATE_MONTH_START) ?: startMonthIndex)
        setEndMonth(savedInstanceState?.getInt(STATE_MONTH_END) ?: endMonthIndex)
    }

    override fun onValueChanged(item: ScreenItem, value: String?) {
        super.onValueChanged(item, value)
        recalculateDifference()
    }

    override fun canClear(): Boolean {
        // True only when the start date equals today and the end day, end month index and end year
        // are all at their empty defaults. updateHints uses this to choose between example hints
        // and bullets.
        return ((requireView().findViewById<ScreenItemValue>(ViewIds.startMonth).getItemValue()
            .toInt()
                == todayCalendar[Calendar.DAY_OF_MONTH]) && (startMonthIndex
                == todayCalendar[Calendar.MONTH]) && (requireView().findViewById<ScreenItemValue>(
            ViewIds.startYear
        ).getItemValue().toInt() == todayCalendar[Calendar.YEAR]) && requireView().findViewById<ScreenItemValue>(
            ViewIds.endMonth
        ).value.isNullOrEmpty() && (endMonthIndex
                == 0) && requireView().findViewById<ScreenItemValue>(ViewIds.endYear).value.isNullOrEmpty())
    }

    override fun onValueSet(id: Int, value: Double) {
        super.onValueSet(id, when (id) {
            // Keeps the day within 1 to 31. For example, -3.7 floors to -4 and its absolute value
            // gives 4, while 45 becomes 31. Day numbers that a given month lacks, such as 31 for
            // February, are still accepted here and only fail later in recalculateDifference.
            R.id.startMonth, R.id.endMonth -> max(1.0, min(31.0, abs(floor(value))))
            // For example, 12345.6 becomes 9999 and -20000 becomes -9999.
            R.id.startYear, R.id.endYear -> max(-9999.0, min(9999.0, floor(value)))
            else -> value
        })
    }

    /**
     * The index must be between 0 and 11, or the list lookup throws. The options menu is refreshed
     * because canClear depends on the month index.
     */
    private fun setStartMonth(index: Int) {
        startMonthIndex = index
        requireView().findViewById<ScreenItemValue>(ViewIds.startMonth)
            .setTitle(getString(monthPickerItems[index].value as Int))

        refreshOptionsMenu()
        recalculateDifference()
    }

    private fun setEndMonth(index: Int) {
        endMonthIndex = index
        requireView().findViewById<ScreenItemValue>(ViewIds.endMonth)
            .setTitle(getString(monthPickerItems[index].value as Int))

        refreshOptionsMenu()
        recalculateDifference()
    }

    private fun updateHints() {
        val isDefaultState = canClear()

        requireView().findViewById<ScreenItemValue>(ViewIds.startMonth)
            .setHint(if (isDefaultState) "1" else "•")
        requireView().findViewById<ScreenItemValue>(ViewIds.startYear)
            .setHint(if (isDefaultState) "1990" else "•")
        requireView().findViewById<ScreenItemValue>(ViewIds.endMonth)
            .setHint(if (isDefaultState) "1" else "•")
        requireView().findViewById<ScreenItemValue>(ViewIds.endYear)
            .setHint(if (isDefaultState) "1990" else "•")
    }

    /**
     * Sends the picked list index from the month picker to the matching setter. Selections for
     * other ids are ignored.
     */
    override fun onSelectionMade(id: Int, selection: Int) {
        when (id) {
            R.id.startMonth -> setStartMonth(selection)
            R.id.endMonth -> setEndMonth(selection)
        }
    }

    private fun recalculateDifference() {
        calculationJob?.cancel()

        // The month items hold the day of month as value; the month itself is picked via the title
        val startDay = requireView().findViewById<ScreenItemValue>(ViewIds.startMonth)
            .getItemValue().toInt()
        val startMonth = startMonthIndex + 1
        val startYearValue = requireView().findViewById<ScreenItemValue>(ViewIds.startYear)
            .getItemValue()
        // Int.MIN_VALUE is outside the year range that Joda-Time's default chronology accepts. An
        // empty year therefore makes DateTime throw, and the catch below clears the result. An
        // empty day likewise becomes 0 through Double.NaN.toInt(), and day 0 also throws.
        val startYear = if (startYearValue.isNaN()) Int.MIN_VALUE else startYearValue.toInt()

        val endDay = requireView().findViewById<ScreenItemValue>(ViewIds.endMonth)
            .getItemValue().toInt()
        val endMonth = endMonthIndex + 1
        val endYearValue = requireView().findViewById<ScreenItemValue>(ViewIds.endYear)
            .getItemValue()
        val endYear = if (endYearValue.isNaN()) Int.MIN_VALUE else endYearValue.toInt()

        // Values are read before launching, because the views are only touched on the main thread.
        calculationJob = lifecycleScope.launch(Dispatchers.Default) {
            try {
                val startInstant = DateTime(startYear, startMonth, startDay, 0, 0)
                val endInstant = DateTime(endYear, endMonth, endDay, 0, 0)

                // The standard period type splits the span into years, months, weeks and days. The
                // second period counts only whole days.
                val periodYMD = Period(startInstant, endInstant)
                val periodD = Period(startInstant, endInstant, PeriodType.days())

                withContext(Dispatchers.Main) {
                    // Absolute values make the output the same whichever date comes first.
                    val absYears = abs(periodYMD.years)
                    val absMonths = abs(periodYMD.months)
                    // Weeks are folded back into days. For example, 1 year, 2 months, 2 weeks and
                    // 5 days shows as 19 days.
                    val absDays = abs(periodYMD.days) + abs(periodYMD.weeks * 7)

                    // The years and months totals come from converting this summed amount with the
                    // library's fixed unit lengths, so they are approximate. The days total
                    // instead comes exactly from periodD.
                    val totalInterval = Amount.valueOf(absYears.toLong(), NonSI.YEAR)
                        .plus(Amount.valueOf(absMonths.toLong(), NonSI.MONTH))
                        .plus(Amount.valueOf(absDays.toLong(), NonSI.DAY))
                    val totalYears = totalInterval.doubleValue(NonSI.YEAR)
                    val totalMonths = totalInterval.doubleValue(NonSI.MONTH)
                    val totalDays = abs(periodD.days)

                    // Each label uses the singular string only when the number is exactly 1, and
                    // the plural string otherwise.
                    requireView().findViewById<ScreenItemResult>(ViewIds.resultOutput).setValue(
                        "$absYears ${getString(if (absYears == 1) R.string.screen_converter_time_year_name else R.string.screen_converter_time_year_more)},\n" +
                                "$absMonths ${getString(if (absMonths == 1) R.string.screen_converter_time_month_name else R.string.screen_converter_time_month_more)},\n" +
                                "$absDays ${getString(if (absDays == 1) R.string.screen_converter_time_day_name else R.string.screen_converter_time_day_more)}\n" +
                                "-\n" +
                                "${
                                    formatValue(
                                        totalYears
                                    )
                                } ${getString(if (totalYears == 1.0) R.string.screen_converter_time_year_name else R.string.screen_converter_time_year_more)}\n" +
                                "${
                                    formatValue(
                                        totalMonths
                                    )
                                } ${getString(if (totalMonths == 1.0) R.string.screen_converter_time_month_name else R.string.screen_converter_time_month_more)}\n" +
                                "$totalDays ${getString(if (totalDays == 1) R.string.screen_converter_time_day_name else R.string.screen_converter_time_day_more)}"
                    )

                    // Cleared here on the main thread, the same thread that assigns and cancels
                    // the job.
                    calculationJob = null
                }
            } catch (_: Exception) {
                withContext(Dispatchers.Main) {
                    requireView().findViewById<ScreenItemResult>(ViewIds.resultOutput).setValue("")
                    calculationJob = null
                }
            }
        }

        // Runs right after the launch, without waiting for the result, because the hints depend
        // only on the inputs.
        updateHints()
    }

    companion object {
        private const val STATE_MONTH_START = "monthStart"
        private const val STATE_MONTH_END = "monthEnd"
    }
}
