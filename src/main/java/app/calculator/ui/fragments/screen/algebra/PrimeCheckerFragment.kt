/*
 * Checks whether the non-negative integer in valueInput is prime, shows its prime factorization
 * with exponents as superscripts, and shows the next prime above it. onValueSet turns every
 * entered number into a non-negative whole number first. Each input change cancels any running
 * computation and launches a new one off the main thread using Commons Math Primes. That
 * computation hands its results to showResult on the main thread. A NaN input clears the outputs
 * without starting any computation.
 */
package app.calculator.ui.fragments.screen.algebra

import all.`in`.one.calculator.R
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.SuperscriptSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.calculator.ui.fragments.screen.base.ScreenItemFragment
import app.calculator.ui.views.screen.items.base.ScreenItem
import common.core.helpers.ResourceHelper
import kotlinx.android.synthetic.main.fragment_screen_algebra_prime_checker.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.commons.math3.primes.Primes
import java.util.TreeMap
import kotlin.math.abs
import kotlin.math.floor

class PrimeCheckerFragment : ScreenItemFragment() {
    /**
     * Returns null for a null or empty list, which blanks the factors text.
     */
    private fun formatFactors(factors: List<Int>?): CharSequence? {
        if (factors.isNullOrEmpty()) return null
        // Group different factors together and sort them
        val grouped = TreeMap<Int, Int>().apply {
            factors.forEach {
                // Counts how often each factor occurs; for example [2, 2, 3] becomes {2=2, 3=1}.
                put(it, (get(it) ?: 0) + 1)
            }
        }

        // Output formatted factors (with superscripts)
        return SpannableStringBuilder().apply {
            grouped.entries.forEachIndexed { index, entry ->
                if (index != 0) append(" × ")
                append(formatValue(entry.key.toDouble()))
                // Marks where the exponent starts so the spans cover only the exponent. The count
                // is appended even when it is 1, so 12 shows both 2 and 3 with an exponent.
                val offset = length
                append(formatValue(entry.value.toDouble()))
                setSpan(SuperscriptSpan(), offset, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(RelativeSizeSpan(0.8f), offset, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    private fun showResult(isPrime: Boolean?, factors: List<Int>?, nextPrime: Double) {
        primeOutput.apply {
            // A null isPrime means there is no valid input, so the check icon is shown with a
            // blank value.
            setValue(when (isPrime) {
                null -> {
                    setIcon(ResourceHelper.getDrawable(R.drawable.ic_screen_common_check))
                    ""
                }
                true -> {
                    setIcon(ResourceHelper.getDrawable(R.drawable.ic_screen_common_check))
                    ResourceHelper.getString(R.string.common_yes)
                }
                else -> {
                    setIcon(ResourceHelper.getDrawable(R.drawable.ic_screen_common_cancel))
                    ResourceHelper.getString(R.string.common_no)
                }
            })
        }
        factorsOutput.apply {
            findViewById<TextView>(R.id.value).text = formatFactors(factors)
        }
        nextOutput.setValue(formatValue(nextPrime))
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_screen_algebra_prime_checker, container, false)
    }

    public override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * For example, -7.6 floors to -8 and abs gives 8.
     */
    override fun onValueSet(id: Int, value: Double) {
        // Make sure the value is a non-negative integer
        return super.onValueSet(id, abs(floor(value)))
    }

    /**
     * Holds the running computation so the next input change can cancel it; it is set back to null
     * on the main thread when the computation finishes.
     */
    private var primeJob: Job? = null
    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize inputs
        activateItems(valueInput)

        // Initialize results
        deactivateItems(primeOutput, factorsOutput, nextOutput)
        // Registers this fragment as the click listener so that taps on the next prime reach
        // onValueClick.
        nextOutput.setOnValueClickListener(this)
    }

    override fun onValueClick(item: ScreenItem, value: String?) {
        when (item) {
            // Feeds the tapped next prime back in as the new input.
            nextOutput -> valueInput.setValue(value)
            else -> super.onValueClick(item, value)
        }
    }

    override fun onValueLongClick(item: ScreenItem, value: String?): Boolean {
        return when (item) {
            // Reports the long click as not handled and skips the base handling for this item.
            primeOutput -> false
            else -> super.onValueLongClick(item, value)
        }
    }

    override fun onValueChanged(item: ScreenItem, value: String?) {
        super.onValueChanged(item, value)

        // Cancel previous job if running
        primeJob?.cancel()

        // Get the value
        val integer = getItemValue(valueInput)

        // Show and run job if the value is defined
        primeJob = if (integer.isNaN()) {
            // Clears all three outputs.
            showResult(null, null, Double.NaN)
            null
        } else {
            lifecycleScope.launch(Dispatchers.Default) {
                val isPrime = Primes.isPrime(integer.toInt())
                // 0 and 1 have no prime factors, so factors is null for them.
                val factors = if (integer >= 2) Primes.primeFactors(integer.toInt()) else null
                // Primes.nextPrime returns the smallest prime that is at least its argument, so a
                // prime input starts the search one higher. For example, 7 gives nextPrime(8) =
                // 11, and 8 gives nextPrime(8) = 11.
                val nextPrime: Int = Primes.nextPrime((if (isPrime) integer + 1 else integer).toInt())
                // Views are updated only on the main thread.
                withContext(Dispatchers.Main) {
                    showResult(isPrime, factors, nextPrime.toDouble())
                    primeJob = null
                }
            }
        }
    }
}
