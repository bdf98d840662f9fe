/*
 * Computes an age and the time left until the next birthday from a birth date and a current date.
 * Each date is a day and a year value plus a month chosen from a picker. The day-of-month values
 * live in the items whose ids are birthMonth and currentMonth, whose titles show the picked month
 * name, while the zero-based month indices are kept in fields. Every value change, month pick or
 * clear ends in recalculate, which reads the inputs on the main thread, runs the Joda period
 * arithmetic on a background coroutine, and writes both result items back on the main thread.
 */
package app.calculator.ui.fragments.screen.misc

import all.`in`.one.calculator.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.lifecycle.lifecycleScope
import app.calculator.ui.dialogs.screen.PickerDialog.PickerItem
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
import org.joda.time.DateTime
import org.joda.time.Period
import org.joda.time.PeriodType
import org.jscience.physics.amount.Amount

class AgeFragment : ScreenItemFragment() {

    /**
     * A position in this list is the zero-based month index stored in birthMonthIndex and
     * currentMonthIndex, and recalculate adds 1 to get the Joda month, so index 0 is January
     * (month 1); only 0 to 11 are valid.
     */
    private val monthOptions = arrayListOf(
            PickerItem("1", R.string.screen_converter_time_month_jan, 0),
            PickerItem("2", R.string.screen_converter_time_month_feb, 0),
            PickerItem("3", R.string.screen_converter_time_month_mar, 0),
            PickerItem("4", R.string.screen_converter_time_month_apr, 0),
            PickerItem("5", R.string.screen_converter_time_month_may, 0),
            PickerItem("6", R.string.screen_converter_time_month_jun, 0),
            PickerItem("7", R.string.screen_converter_time_month_jul, 0),
            PickerItem("8", R.string.screen_converter_time_month_aug, 0),
            PickerItem("9", R.string.screen_converter_time_month_sep, 0),
            PickerItem("10", R.string.screen_converter_time_month_oct, 0),
            PickerItem("11", R.string.screen_converter_time_month_nov, 0),
            PickerItem("12", R.string.screen_converter_time_month_dec, 0)
    )

    /**
     * Read once when the fragment is created; clearValues and canClear both take today's day,
     * month and year from this same instance, so the two agree.
     */
    private val calendar = Calendar.getInstance(Locale.getDefault())
    /**
     * Zero-based month indices into monthOptions; these fields, not the item values, hold the
     * months, and they are the only state written in onSaveInstanceState.
     */
    private var birthMonthIndex = 0
    private var currentMonthIndex = 0
    private fun <T : View> getItemView(@IdRes id: Int): T = requireView().findViewById(id)

    /**
     * The running background calculation, cancelled at the start of each recalculate so only the
     * newest inputs reach the result items; set back to null when a run finishes on the main
     * thread.
     */
    private var job: Job? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_screen_misc_age, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("monthBirth", birthMonthIndex)
        outState.putInt("monthCurrent", currentMonthIndex)
    }

    /**
     * Resets to January with an empty birth day and year, and to today's date for the current
     * fields; setBirthMonth and setCurrentMonth each trigger a recalculate.
     */
    override fun clearValues() {
        setBirthMonth(0)
        getItemView<ScreenItemValue>(R.id.birthMonth).setValue("")
        getItemView<ScreenItemValue>(R.id.birthYear).setValue("")
        setCurrentMonth(calendar.get(Calendar.MONTH))
        // The currentMonth item holds the day of the month; its month is shown in the title
        // through setCurrentMonth.
        getItemView<ScreenItemValue>(R.id.currentMonth).setValue(formatValue(calendar.get(Calendar.DAY_OF_MONTH).toDouble()))
        getItemView<ScreenItemValue>(R.id.currentYear).setValue(formatValue(calendar.get(Calendar.YEAR).toDouble()))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        formatter.setup(formatter.decimalSeparator, '\u0000', 2)
        val itemBirthMonth = getItemView<ScreenItemValue>(R.id.birthMonth)
        val itemBirthYear = getItemView<ScreenItemValue>(R.id.birthYear)
        val itemCurrentMonth = getItemView<ScreenItemValue>(R.id.currentMonth)
        val itemCurrentYear = getItemView<ScreenItemValue>(R.id.currentYear)
        activateItems(itemBirthMonth, itemBirthYear, itemCurrentMonth, itemCurrentYear)
        val itemResult = getItemView<ScreenItemResult>(R.id.ageOutput)
        val itemResultNext = getItemView<ScreenItemResult>(R.id.nextOutput)
        deactivateItems(itemResult, itemResultNext)
        // Both month items share monthOptions, and the picker's choice comes back through
        // onSelectionMade with the item's id and the chosen index.
        for (item in listOf(itemBirthMonth, itemCurrentMonth)) {
            item.titleSuffix = " \u25be"
            item.setOnClickListener {
                showPicker(item.id, getString(R.string.screen_converter_time_month_name), monthOptions)
            }
        }
        // clearValues must run first to fill today's date; the restore then overrides only the
        // month indices. With no saved state the elvis falls back to the fields that clearValues
        // has just set, so the current month stays on today's.
        clearValues()
        setBirthMonth(savedInstanceState?.getInt("monthBirth") ?: birthMonthIndex)
        setCurrentMonth(savedInstanceState?.getInt("monthCurrent") ?: currentMonthIndex)
    }

    override fun onValueChanged(item: ScreenItem, value: String?) {
        super.onValueChanged(item, value)
        recalculate()
    }

    /**
     * Uses the same calendar as clearValues, so it is true right after clearValues and false once
     * any date field or month index differs.
     */
    override fun canClear(): Boolean {
        // true while only the default values are set
        return getItemView<ScreenItemValue>(R.id.birthMonth).value.isNullOrEmpty() && birthMonthIndex == 0
                && getItemView<ScreenItemValue>(R.id.birthYear).value.isNullOrEmpty()
                && getItemValue(getItemView<ScreenItemValue>(R.id.currentMonth)).toInt() == calendar.get(Calendar.DAY_OF_MONTH)
                && currentMonthIndex == calendar.get(Calendar.MONTH)
                && getItemValue(getItemView<ScreenItemValue>(R.id.currentYear)).toInt() == calendar.get(Calendar.YEAR)
    }

    /**
     * Day values are floored, made positive and held in 1 to 31: -3.7 floors to -4 and becomes 4,
     * 0 becomes 1, 45 becomes 31. Years are floored and held in -9999 to 9999, so 2024.9 becomes
     * 2024. The day range ignores the month, so 31 in April passes here and fails later in
     * recalculate.
     */
    override fun onValueSet(id: Int, value: Double) {
        var newValue = value
        when (id) {
            R.id.birthMonth, R.id.currentMonth -> newValue = max(1.0, min(31.0, abs(floor(newValue))))
            R.id.birthYear, R.id.currentYear -> newValue = max(-9999.0, min(9999.0, floor(newValue)))
        }
        super.onValueSet(id, newValue)
    }

    override fun onSelectionMade(id: Int, index: Int) {
        when (id) {
            R.id.birthMonth -> setBirthMonth(index)
            R.id.currentMonth -> setCurrentMonth(index)
        }
    }

    /**
     * Stores the index, shows the month name as the item's title, refreshes the options menu and
     * recalculates; an index outside 0 to 11 throws from monthOptions.
     */
    private fun setBirthMonth(index: Int) {
        birthMonthIndex = index
        getItemView<ScreenItemValue>(R.id.birthMonth).title = getString(monthOptions[index].titleRes as Int)
        refreshOptionsMenu()
        recalculate()
    }

    /**
     * Same steps as setBirthMonth, for the current date's month.
     */
    private fun setCurrentMonth(index: Int) {
        currentMonthIndex = index
        getItemView<ScreenItemValue>(R.id.currentMonth).title = getString(monthOptions[index].titleRes as Int)
        refreshOptionsMenu()
        recalculate()
    }

    /**
     * Shows example hints only while canClear is true, that is while the defaults are in place;
     * otherwise each hint is a bullet.
     */
    private fun updateHints() {
        val itemBirthMonth = getItemView<ScreenItemValue>(R.id.birthMonth)
        val itemBirthYear = getItemView<ScreenItemValue>(R.id.birthYear)
        val itemCurrentMonth = getItemView<ScreenItemValue>(R.id.currentMonth)
        val itemCurrentYear = getItemView<ScreenItemValue>(R.id.currentYear)
        val canClear = canClear()
        itemBirthMonth.hint = if (canClear) "1" else "\u2022"
        itemBirthYear.hint = if (canClear) "1990" else "\u2022"
        itemCurrentMonth.hint = if (canClear) "1" else "\u2022"
        itemCurrentYear.hint = if (canClear) "1990" else "\u2022"
    }

    /**
     * Inputs are read here on the calling thread, and the coroutine captures only the resulting
     * numbers, so the background work never touches views.
     */
    private fun recalculate() {
        job?.cancel()
        val itemBirthMonth = getItemView<ScreenItemValue>(R.id.birthMonth)
        val birthDay = getItemValue(itemBirthMonth).toInt()
        val birthMonth = birthMonthIndex + 1
        // An unreadable year becomes Int.MIN_VALUE, which lies outside the years Joda accepts, so
        // the DateTime constructor throws and the catch clears the results.
        val birthYear = getItemValue(getItemView<ScreenItemValue>(R.id.birthYear)).let { if (it.isNaN()) Int.MIN_VALUE else it.toInt() }
        val itemCurrentMonth = getItemView<ScreenItemValue>(R.id.currentMonth)
        val currentDay = getItemValue(itemCurrentMonth).toInt()
        val currentMonth = currentMonthIndex + 1
        val currentYear = getItemValue(getItemView<ScreenItemValue>(R.id.currentYear)).let { if (it.isNaN()) Int.MIN_VALUE else it.toInt() }
        // Year of the next birthday. For a birthday on 15 March and today 10 June 2024, month 6 >
        // 3 gives 2025; for today 10 March 2024, the months match and day 10 < 15 gives 2024. On
        // the birthday itself the next one is a year ahead, unless the current year is the birth
        // year, where nothing is left.
        val nextYear = when {
            currentMonth < birthMonth -> currentYear
            currentMonth > birthMonth -> currentYear + 1
            currentDay < birthDay -> currentYear
            currentDay == birthDay && currentYear == birthYear -> currentYear
            else -> currentYear + 1
        }
        job = lifecycleScope.launch(Dispatchers.Default) {
            try {
                // An impossible date, such as day 31 in April, makes this constructor throw, which
                // ends in the catch rather than in a wrong result.
                val birthDate = DateTime(birthYear, birthMonth, birthDay, 0, 0)
                val currentDate = DateTime(currentYear, currentMonth, currentDay, 0, 0)
                val nextBirthDate = birthDate.withYear(nextYear)
                // The standard period type splits into years, months, weeks and days, so weeks are
                // folded back into days below, while the days-only period gives the total day
                // count. Fields are negative when the current date is before the birth date, which
                // the abs calls hide.
                val ageDiff = Period(birthDate, currentDate)
                val ageDaysDiff = Period(birthDate, currentDate, PeriodType.days())
                val ageNextDiff = Period(currentDate, nextBirthDate)
                val ageNextDaysDiff = Period(currentDate, nextBirthDate, PeriodType.days())
                withContext(Dispatchers.Main) {
                    val years = abs(ageDiff.years)
                    val months = abs(ageDiff.months)
                    // Example: 15 March 1990 to 10 June 2024 gives 34 years, 2 months, 3 weeks and
                    // 5 days, shown as 26 days.
                    val days = abs(ageDiff.days) + abs(7 * ageDiff.weeks)
                    // JScience sums the three parts as one duration and converts it to fractional
                    // years and months with its own fixed unit lengths, so these totals can differ
                    // slightly from calendar counts.
                    val amount = Amount.valueOf(years.toLong(), NonSI.YEAR)
                            .plus(Amount.valueOf(months.toLong(), NonSI.MONTH))
                            .plus(Amount.valueOf(days.toLong(), NonSI.DAY))
                    val yearsAmount = amount.doubleValue(NonSI.YEAR)
                    val monthsAmount = amount.doubleValue(NonSI.MONTH)
                    val daysAmount = abs(ageDaysDiff.days)
                    // Each count uses the singular string only when it is exactly 1; the
                    // fractional totals are compared with exactly 1.0.
                    getItemView<ScreenItemResult>(R.id.ageOutput).value = buildString {
                        append(years, " ", getString(if (years == 1) R.string.screen_converter_time_year_name else R.string.screen_converter_time_year_more))
                        append(",\n")
                        append(months, " ", getString(if (months == 1) R.string.screen_converter_time_month_name else R.string.screen_converter_time_month_more))
                        append(",\n")
                        append(days, " ", getString(if (days == 1) R.string.screen_converter_time_day_name else R.string.screen_converter_time_day_more))
                        append("\n-\n")
                        append(formatValue(yearsAmount), " ", getString(if (yearsAmount == 1.0) R.string.screen_converter_time_year_name else R.string.screen_converter_time_year_more))
                        append("\n")
                        append(formatValue(monthsAmount), " ", getString(if (monthsAmount == 1.0) R.string.screen_converter_time_month_name else R.string.screen_converter_time_month_more))
                        append("\n")
                        append(daysAmount, " ", getString(if (daysAmount == 1) R.string.screen_converter_time_day_name else R.string.screen_converter_time_day_more))
                    }
                    // The next birthday is at most a year away, so years is 0 or 1 and is folded
                    // into months as 12; weeks are folded into days as above.
                    val monthsLeft = abs(ageNextDiff.months) + abs(12 * ageNextDiff.years)
                    val daysLeft = abs(ageNextDiff.days) + abs(7 * ageNextDiff.weeks)
                    val monthsLeftAmount = Amount.valueOf(monthsLeft.toLong(), NonSI.MONTH)
                            .plus(Amount.valueOf(daysLeft.toLong(), NonSI.DAY)).doubleValue(NonSI.MONTH)
                    val daysLeftAmount = abs(ageNextDaysDiff.days)
                    getItemView<ScreenItemResult>(R.id.nextOutput).value = buildString {
                        append(monthsLeft, " ", getString(if (monthsLeft == 1) R.string.screen_converter_time_month_name else R.string.screen_converter_time_month_more))
                        append(",\n")
                        append(daysLeft, " ", getString(if (daysLeft == 1) R.string.screen_converter_time_day_name else R.string.screen_converter_time_day_more))
                        append("\n-\n")
                        append(formatValue(monthsLeftAmount), " ", getString(if (monthsLeftAmount == 1.0) R.string.screen_converter_time_month_name else R.string.screen_converter_time_month_more))
                        append("\n")
                        append(daysLeftAmount, " ", getString(if (daysLeftAmount == 1) R.string.screen_converter_time_day_name else R.string.screen_converter_time_day_more))
                    }
                    // Runs on the main thread, where recalculate also runs, so it cannot
                    // interleave with the assignment of a newer job.
                    job = null
                }
            } catch (ex: Exception) {
                // Any failure in building the dates or in the period math leaves both results
                // empty.
                withContext(Dispatchers.Main) {
                    getItemView<ScreenItemResult>(R.id.ageOutput).value = ""
                    getItemView<ScreenItemResult>(R.id.nextOutput).value = ""
                    job = null
                }
            }
        }
        // Runs at once, before the background job finishes, since the hints depend only on the
        // inputs and month indices.
        updateHints()
    }
}
