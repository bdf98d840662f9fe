/*
 * Computes a fixed monthly loan payment, the total repaid and the interest from three inputs: the
 * loan amount, the yearly rate and the term. Every input change and every period choice from the
 * picker ends in recalculate, which writes all three outputs and refreshes the input hints. The
 * chosen period unit is held in periodIndex, saved with the instance state and restored when the
 * view is created.
 */
package app.calculator.ui.fragments.screen.finance

import all.`in`.one.calculator.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.calculator.ui.dialogs.screen.PickerDialog.PickerItem
import app.calculator.ui.fragments.screen.base.ScreenItemFragment
import app.calculator.ui.views.screen.items.base.ScreenItem
import kotlinx.android.synthetic.main.fragment_screen_finance_loan.*

class LoanFragment : ScreenItemFragment() {
    companion object {
        private const val PERIOD_KEY = "period"
    }

    // These indices must match the order of periodOptions, because picker positions are used
    // directly as periodIndex.
    private val monthIndex = 0
    private val yearIndex = 1

    private val periodOptions: ArrayList<PickerItem> = arrayListOf(
        PickerItem(R.string.screen_converter_time_month_sign, R.string.screen_converter_time_month_more, 0),
        PickerItem(R.string.screen_converter_time_year_sign, R.string.screen_converter_time_year_more, 0),
    )

    private var periodIndex = yearIndex

    // Shows the chosen unit's sign as the term caption and copies it into the tag. It then
    // recalculates, because the month count depends on the unit.
    private fun setPeriod(period: Int) {
        periodIndex = period
        val periodItem = periodInput
        periodItem.caption = getString(periodOptions[periodIndex].signRes as Int)
        periodItem.tag = periodItem.caption

        recalculate()
    }

    private fun updateHints() {
        val isLoanEmpty = canClear()
        loanInput.hint = if (isLoanEmpty) "0" else "•"
        periodInput.hint = if (isLoanEmpty) "0" else "•"
    }

    private fun recalculate() {
        val loan = getItemValue(loanInput)
        // yearly percentage converted to a monthly fraction
        val rate = getItemValue(rateInput) / 1200
        // The term is counted in months, so in year mode 3 becomes 36.
        val n = getItemValue(periodInput).let { if (periodIndex == monthIndex) it else it * 12 }

        // Annuity payment: a loan of 1200 at 12% (rate 0.01) over 12 months gives about 106.62. A
        // zero rate falls back to an even split, 1200 / 12 = 100.
        val monthly = if (rate == 0.0) loan / n else loan * (rate + rate / (Math.pow((1 + rate), n) - 1))
        val total = monthly * n
        val interest = total - loan

        monthlyOutput.value = monthly.formatValue()
        totalOutput.value = total.formatValue()
        interestOutput.value = interest.formatValue()

        updateHints()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_screen_finance_loan, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(PERIOD_KEY, periodIndex)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activateItems(arrayOf(loanInput, rateInput, periodInput))
        deactivateItems(arrayOf(monthlyOutput, totalOutput, interestOutput))

        rateInput.valueSuffix = " %"
        periodInput.run {
            captionPrefix = "▾ "
            setOnClickListener {
                showPicker(0, getString(R.string.screen_finance_period), periodOptions)
            }
        }

        // This runs after the items are activated, so the first recalculation can fill the
        // outputs. It falls back to years when nothing was saved.
        setPeriod(savedInstanceState?.getInt(PERIOD_KEY) ?: periodIndex)
    }

    override fun onValueChanged(item: ScreenItem, value: String?) {
        super.onValueChanged(item, value)

        recalculate()
    }

    // Only the period picker is opened here, so the id is ignored and the position is taken as an
    // index into periodOptions.
    override fun onSelectionMade(id: Int, position: Int) {
        setPeriod(position)
    }
}
