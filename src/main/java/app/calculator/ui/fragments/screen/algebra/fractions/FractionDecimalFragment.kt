/*
 * Converts one decimal input into two outputs, x and y, and shows them in a formula of the form a
 * → x/y. When the view is created, the input is made active, both outputs are made inactive, the
 * formatter is set to eight decimal places, and the formula and hints are drawn. Each value change
 * reads the input on the main thread and calls a(input) on a background dispatcher. Back on the
 * main thread, it writes j() into x and i() into y, then redraws the formula. The single job field
 * is shared by onValueChanged and onDestroyView: a new edit cancels the previous run, and
 * destroying the view cancels any pending one.
 */
package app.calculator.ui.fragments.screen.algebra.fractions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.calculator.ui.fragments.screen.base.ScreenItemFragment
import app.calculator.ui.views.screen.ScreenFormula
import app.calculator.ui.views.screen.items.ScreenItemValue
import app.calculator.ui.views.screen.items.base.ScreenItem
import app.calculator.ViewIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import all.`in`.one.calculator.R
import q.a.a.a.b.a

class FractionDecimalFragment : ScreenItemFragment() {

    /**
     * Holds the latest computation so that it can be cancelled by a newer edit or by view
     * destruction.
     */
    private var job: Job? = null
    private val decimalPlaces = 8

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.fragment_screen_algebra_fraction_decimal,
            container,
            false
        )
    }

    override fun onDestroyView() {
        job?.cancel()
        job = null
        super.onDestroyView()
    }

    /**
     * Any field that is null or empty falls back to its letter, so with nothing entered the
     * formula reads a → x/y.
     */
    private fun updateFormula() {
        val value1 = (requireView().findViewById<ScreenItemValue>(ViewIds.aInput)
            .value
            .takeIf { !it.isNullOrEmpty() }
            ?: "a")

        val value2 = (requireView().findViewById<ScreenItemValue>(ViewIds.xOutput)
            .value
            .takeIf { !it.isNullOrEmpty() }
            ?: "x")

        val value3 = (requireView().findViewById<ScreenItemValue>(ViewIds.yOutput)
            .value
            .takeIf { !it.isNullOrEmpty() }
            ?: "y")

        val renderer = ScreenFormula.FormulaRenderer(getFormatter()) {
            "$${formatVariable(value1)}\\to\\frac{${formatVariable(value2)}}{${formatVariable(value3)}}$"
        }

        requireView()
            .findViewById<ScreenFormula>(ViewIds.formula).setText(renderer)
    }

    /**
     * The hints give a sample case: an input of 0.5 with outputs 1 and 2.
     */
    private fun setHints() {
        requireView().findViewById<ScreenItemValue>(ViewIds.aInput)
            .hint = formatValue(0.5)

        requireView().findViewById<ScreenItemValue>(ViewIds.xOutput)
            .hint = "1"

        requireView().findViewById<ScreenItemValue>(ViewIds.yOutput)
            .hint = "2"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val a = requireView().findViewById<ScreenItemValue>(ViewIds.aInput)
            .also { activateItems(it) }

        val x = requireView().findViewById<ScreenItemValue>(ViewIds.xOutput)
        val y = requireView().findViewById<ScreenItemValue>(ViewIds.yOutput)
            .also { deactivateItems(x, it) }

        // This runs before updateFormula and setHints, which both use this formatter.
        getFormatter().setDecimalPlaces(decimalPlaces)

        updateFormula()
        setHints()
    }

    override fun onValueChanged(item: ScreenItem, text: String?) {
        super.onValueChanged(item, text)
        // Cancelling here means a result for older input cannot overwrite the outputs for the
        // current input.
        job?.cancel()

        // The input is read before the launch because views may only be touched on the main
        // thread.
        val input = requireView().findViewById<ScreenItemValue>(ViewIds.aInput)
            .let { getItemValue(it) }

        // The fraction is computed in the background, the views are updated on the main thread
        job = lifecycleScope.launch(Dispatchers.Default) {

            // A NaN input skips a() entirely, and both outputs are then formatted from NaN.
            val fraction =
                if (!input.isNaN()) a(input)
                else null

            withContext(Dispatchers.Main) {

                requireView().findViewById<ScreenItemValue>(ViewIds.xOutput)
                    .value = formatValue(fraction?.j()?.toDouble() ?: Double.NaN)

                requireView().findViewById<ScreenItemValue>(ViewIds.yOutput)
                    .value = formatValue(fraction?.i()?.toDouble() ?: Double.NaN)

                updateFormula()

                // This line is reached only when the run finishes without being cancelled.
                job = null
            }
        }
    }
}
