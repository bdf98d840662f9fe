/*
 * Generates a list of random integers between two bounds and shows them joined by a separator,
 * with a count and an optional rule that no value repeats. Every input change, tap on the unique
 * toggle or refresh-button tap restarts generation on a background coroutine and cancels any run
 * still in progress. When a run finishes, it writes the result, the hints and the refresh button
 * state on the main thread. The unique flag is saved in the instance state and restored when the
 * view is created, defaulting to true.
 */
package app.calculator.ui.fragments.screen.algebra

import all.`in`.one.calculator.R
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.calculator.ui.fragments.screen.base.ScreenItemFragment
import app.calculator.ui.views.screen.items.base.ScreenItem
import kotlinx.android.synthetic.main.fragment_screen_algebra_generator.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

class NumberGeneratorFragment : ScreenItemFragment() {
    /**
     * The count is clamped to the range minCount..maxCount, and timeLimit is in milliseconds.
     */
    private val minCount = 1.0
    private val maxCount = 1000.0
    private val timeLimit = 3000L

    private var uniqueMode = false
    private var generationJob: Job? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_screen_algebra_generator, container, false)
    }

    public override fun onDestroyView() {
        super.onDestroyView()
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("unique", uniqueMode)
    }

    override fun clearValues() {
        fromInput.setValue(null)
        toInput.setValue(null)
        countInput.setValue(null)
    }

    override fun onValueSet(id: Int, value: Double) {
        // Make sure count is in the valid range and must be integer
        val newValue = when (id) {
            // NaN passes through unchanged, and the bounds are only floored. For the count, -3.7
            // floors to -4, becomes 4 and stays 4; 5000 clamps to 1000; 0.2 floors to 0 and clamps
            // to 1.
            R.id.countInput -> if (value.isNaN()) value else {
                min(maxCount, max(minCount, abs(floor(value))))
            }
            else -> floor(value)
        }

        return super.onValueSet(id, newValue)
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize inputs
        val formatInput = separatorInput.also {
            it.setValueType(InputType.TYPE_CLASS_TEXT)
        }
        // The separator is entered as plain text, unlike the numeric inputs.
        activateItems(fromInput, toInput, countInput, uniqueInput, formatInput)

        // Initialize result
        deactivateItems(resultOutput)

        // Initialize refresh button
        refreshBtn.setOnClickListener {
            startGeneration()
        }

        // Restore saved mode
        setUniqueMode(savedInstanceState?.getBoolean("unique") ?: true)
    }

    private fun setUniqueMode(flag: Boolean) {
        uniqueMode = flag
        uniqueInput
            .setValue(getString(if (uniqueMode) R.string.common_yes else R.string.common_no))
        // The restore in onViewCreated goes through here, so the first generation starts as soon
        // as the view is created.
        startGeneration()
    }

    override fun canClear(): Boolean =
        fromInput.value.isNullOrEmpty() &&
                toInput.value.isNullOrEmpty() &&
                countInput.value.isNullOrEmpty()

    override fun onValueClick(item: ScreenItem, value: String?) {
        when (item) {
            uniqueInput -> setUniqueMode(!uniqueMode)
            else -> super.onValueClick(item, value)
        }
    }

    override fun onValueLongClick(item: ScreenItem, value: String?): Boolean {
        return when (item) {
            // Returning false leaves the long click on the unique toggle unconsumed, so the base
            // handling does not run for it.
            uniqueInput -> false
            else -> super.onValueLongClick(item, value)
        }
    }

    override fun onValueChanged(item: ScreenItem, value: String?) {
        super.onValueChanged(item, value)
        startGeneration()
    }

    private fun updateHints() {
        // All three inputs show the hint "0" only while every one of them is empty; once any has a
        // value, each shows a bullet.
        val empty: Boolean = canClear()
        fromInput.setHint(if (empty) "0" else "•")
        toInput.setHint(if (empty) "0" else "•")
        countInput.setHint(if (empty) "0" else "•")
    }

    private fun updateRefreshButton() {
        // Refreshing is offered only when the last run produced output.
        refreshBtn.isEnabled =
            !resultOutput.value.isNullOrEmpty()
    }

    private fun startGeneration() {
        // Cancel previous job if running
        generationJob?.cancel()

        // Get the range limits
        val minLimit = min(getItemValue(fromInput), getItemValue(toInput))
        // The order of from and to does not matter: from 10 and to 3 give the range 3..10.
        val maxLimit = max(getItemValue(fromInput), getItemValue(toInput))

        // Get the number of values we want to generate
        val count = getItemValue(countInput)
        val separator = separatorInput.value

        // All inputs are read above on the main thread, so the background work only uses these
        // captured values.
        generationJob = lifecycleScope.launch(Dispatchers.Default) {
            // In unique mode the check below keeps this list empty when the range holds too few
            // values. Range 3..10 holds 8 values: a count of 8 passes (7 <= 7), while a count of 9
            // fails (8 > 7).
            val numbers = mutableListOf<Int>()

            // Corner case: If we need unique values,
            // but do not have enough possible values,
            // we produce no values at all.
            // A hard time limit also stops the generation
            // when new unique values are hard to find
            if (!uniqueMode || count - 1 <= abs(maxLimit - minLimit)) {
                val startTime = System.currentTimeMillis()
                var index = 0
                // Each draw is floor(min + r*(max-min+1)) with r in [0,1). For 3..10, r*8 lies in
                // [0,8), shifts to [3,11) and floors to an integer from 3 to 10 inclusive.
                while (index < count) {
                    // Generate a random number in the desired range
                    val nextNumber = floor(minLimit + Math.random() * (maxLimit - minLimit + 1)).toInt()

                    // Skip already present values if the unique mode is enabled
                    if (uniqueMode && numbers.contains(nextNumber)) {
                        // This cancels the index++ at the end of the loop, so a repeated value
                        // does not count toward the total.
                        index--
                    } else {
                        numbers.add(nextNumber)
                    }

                    // Calculate processing time and break the processing when limit is exhausted
                    val currentTime = System.currentTimeMillis()
                    // The limit is checked after each draw, so a run that times out still shows
                    // the values it has found so far.
                    if (currentTime - startTime > timeLimit) {
                        break
                    }

                    index++
                }
            }

            // Generate the output text
            val result = StringBuilder().apply {
                // The separator is placed only between numbers, never before the first or after
                // the last.
                numbers.forEachIndexed { index, number ->
                    if (index != 0) append(separator)
                    append(number)
                }
            }

            // The views can only be updated on the main thread, and generationJob is cleared there
            // as well.
            withContext(Dispatchers.Main) {
                resultOutput.setValue(result.toString())
                updateHints()
                updateRefreshButton()
                generationJob = null
            }
        }
    }
}
