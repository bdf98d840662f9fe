/*
 * Computes compound interest from a principal, an annual percentage rate and a duration, and shows
 * the final total and the interest earned. Two picker-chosen indices shape the formula:
 * periodIndex says whether the duration is in months or years, and compoundIndex says how often
 * interest compounds per year. Every input edit and every picker selection ends in recalculate(),
 * which reads the inputs, writes both outputs and refreshes the hints. Both indices are saved with
 * the instance state and restored in onViewCreated before the first calculation.
 */
package app.calculator.ui.fragments.screen.finance.interest

import all.`in`.one.calculator.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.calculator.ui.dialogs.screen.PickerDialog.PickerItem
import app.calculator.ui.fragments.screen.base.ScreenItemFragment
import app.calculator.ui.views.screen.items.base.ScreenItem
import kotlinx.android.synthetic.main.fragment_screen_finance_interest_compound.*

class CompoundInterestFragment : ScreenItemFragment() {
    // Bundle keys under which the two picker indices survive recreation of the fragment.
    companion object {
        private const val PERIOD_KEY = "period"
        private const val COMPOUND_KEY = "compound"
    }

    // Positions in periodOptions; they must follow that list's order because the index picks both
    // the caption and the months-to-years conversion.
    private val monthIndex = 0
    private val yearIndex = 1

    // Positions in compoundOptions, matched against compoundIndex in recalculate() to choose
    // compoundings per year.
    private val dailyIndex = 0
    private val monthlyIndex = 1
    private val quarterlyIndex = 2
    private val yearlyIndex = 3

    private val periodOptions: ArrayList<PickerItem> = arrayListOf(
        PickerItem(R.string.screen_converter_time_month_sign, R.string.screen_converter_time_month_more, 0),
        PickerItem(R.string.screen_converter_time_year_sign, R.string.screen_converter_time_year_more, 0),
    )

    private val compoundOptions: ArrayList<PickerItem> = arrayListOf(
        PickerItem(R.string.screen_converter_time_day_sign, R.string.screen_finance_interest_compound_daily, 0),
        PickerItem(R.string.screen_converter_time_month_sign, R.string.screen_finance_interest_compound_monthly, 0),
        PickerItem(R.string.screen_finance_interest_compound_quarterly_sign, R.string.screen_finance_interest_compound_quarterly, 0),
        PickerItem(R.string.screen_converter_time_year_sign, R.string.screen_finance_interest_compound_yearly, 0),
    )

    // With no saved state, the duration is taken in years and compounded yearly.
    private var periodIndex = yearIndex
    private var compoundIndex = yearlyIndex

    // Stores the compounding choice, shows its short sign on the button and recomputes; an index
    // outside compoundOptions throws on the list lookup.
    private fun setCompound(compound: Int) {
        compoundIndex = compound
        val compoundItem = compoundBtn
        compoundItem.caption = getString(compoundOptions[compoundIndex].signRes as Int)

        recalculate()
    }

    // Stores the duration unit, shows its sign as the input caption, copies that caption into the
    // view's tag and recomputes.
    private fun setPeriod(period: Int) {
        periodIndex = period
        val periodItem = periodInput
        periodItem.caption = getString(periodOptions[periodIndex].signRes as Int)
        periodItem.tag = periodItem.caption

        recalculate()
    }

    // Both hints depend only on canClear(): "0" when it returns true, otherwise "•".
    private fun updateHints() {
        val isLoanEmpty = canClear()
        valueInput.hint = if (isLoanEmpty) "0" else "•"
        periodInput.hint = if (isLoanEmpty) "0" else "•"
    }

    // Applies A = P(1 + r/n)^(n·t); for example, 1000 at 12% for 12 months compounded monthly
    // gives t = 1, n = 12 and A = 1000 × 1.01^12 ≈ 1126.83, so interest ≈ 126.83.
    private fun recalculate() {
        val p = getItemValue(valueInput)
        // Percent to fraction, so an entry of 5 becomes 0.05.
        val r = getItemValue(rateInput) / 100
        // Months are divided by 12 so t is always in years, e.g. 18 months becomes 1.5.
        val t = getItemValue(periodInput).let { if (periodIndex == monthIndex) it / 12 else it }
        // compounding periods per year
        val n = when (compoundIndex) {
            // The else branch covers yearlyIndex, meaning one compounding per year.
            dailyIndex -> 365
            monthlyIndex -> 12
            quarterlyIndex -> 4
            else -> 1
        }.toDouble()

        val a = Math.pow(1 + r / n, n * t) * p
        val interest = a - p
        // Equals a; it is rebuilt from p plus interest.
        val total = p + interest

        valueOutput.value = total.formatValue()
        interestOutput.value = interest.formatValue()

        updateHints()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_screen_finance_interest_compound, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(PERIOD_KEY, periodIndex)
        outState.putInt(COMPOUND_KEY, compoundIndex)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activateItems(arrayOf(valueInput, rateInput, periodInput))
        deactivateItems(arrayOf(valueOutput, interestOutput))

        rateInput.valueSuffix = " %"
        periodInput.run {
            captionPrefix = "▾ "
            setOnClickListener {
                // The picker gets this view's own id, which onSelectionMade uses to tell the two
                // pickers apart.
                showPicker(id, getString(R.string.screen_finance_period), periodOptions)
            }
        }
        compoundBtn.run {
            screen = screenModel
            setOnClickListener {
                showPicker(id, getString(R.string.screen_finance_interest_compound_short), compoundOptions)
            }
        }

        // Without a saved bundle the field defaults are used; each setter recalculates, so after
        // the second call the outputs reflect both restored choices.
        setPeriod(savedInstanceState?.getInt(PERIOD_KEY) ?: periodIndex)
        setCompound(savedInstanceState?.getInt(COMPOUND_KEY) ?: compoundIndex)
    }

    override fun onValueChanged(item: ScreenItem, value: String?) {
        super.onValueChanged(item, value)

        recalculate()
    }

    // Routes a picker result by the id given to showPicker; results with any other id are ignored.
    override fun onSelectionMade(id: Int, position: Int) {
        when (id) {
            R.id.compoundBtn -> setCompound(position)
            R.id.periodInput -> setPeriod(position)
        }
    }
}
