/*
 * Computes the clock time reached by adding or subtracting hours and minutes from a start time,
 * shown in AM, PM or 24-hour form. The start hour, minute, format toggle, duration fields and
 * add/subtract toggle are active inputs, and the end hour, minute and format are output only.
 * Every value change, format tap or operation tap ends in recalculate. recalculate cancels any
 * pending job, builds the result on a background dispatcher and writes it back on the main thread,
 * or blanks the outputs if it fails. The format and operation survive recreation through the saved
 * Bundle.
 */
package app.calculator.ui.fragments.screen.misc.time

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import all.`in`.one.calculator.R
import androidx.lifecycle.lifecycleScope
import app.calculator.ui.fragments.screen.base.ScreenItemFragment
import app.calculator.ui.views.screen.items.base.ScreenItem
import kotlinx.android.synthetic.main.fragment_screen_misc_time_add_subtract.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

class AddSubtractTimeFragment : ScreenItemFragment() {
    /**
     * Format codes are ordered so a tap on startTime can step through them by adding 1.
     */
    private val amFormat = 0
    private val pmFormat = 1
    private val hour24Format = 2
    private val addOperation = 0
    private val subtractOperation = 1
    /**
     * Holds the calculation still in flight; the next recalculate cancels it, and it is set to
     * null once its result has been written.
     */
    private var timeJob: Job? = null
    private var timeFormat: Int = hour24Format
    private var operation: Int = addOperation

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_screen_misc_time_add_subtract, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key "timeStart" holds the format code, not a time, and onViewCreated reads it back
        // under the same key.
        outState.putInt("timeStart", timeFormat)
        outState.putInt("mode", operation)
    }

    override fun clearValues() {
        startHour.setValue("12")
        startMinute.setValue("00")
        setTimeFormat(hour24Format)
        hoursInput.setValue("")
        minutesInput.setValue("")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val userInputTimeItems = arrayOf<ScreenItem>(startHour, startMinute, startTime, hoursInput, minutesInput, modeInput)
        activateItems(userInputTimeItems)

        val calculationTimeItems = arrayOf<ScreenItem>(endHour, endMinute, endTime)
        deactivateItems(calculationTimeItems)

        // Resets to defaults first, so the restored format and operation below override the
        // 24-hour and add defaults.
        clearValues()

        setTimeFormat(savedInstanceState?.getInt("timeStart") ?: timeFormat)
        setOperation(savedInstanceState?.getInt("mode") ?: operation)
    }

    override fun onValueClick(item: ScreenItem, value: String?) {
        when {
            item == startTime -> {
                // Cycles AM (0) to PM (1) to 24-hour (2) and back to AM.
                setTimeFormat(if (timeFormat == hour24Format) amFormat else (timeFormat + 1))
            }
            item == modeInput -> {
                setOperation(if (operation == addOperation) subtractOperation else addOperation)
            }
            else -> {
                super.onValueClick(item, value)
            }
        }
    }

    override fun formatValue(value: Double): String {
        // Values under 10 get a leading "0" so hours and minutes read as two digits, e.g. 7 shows
        // as 07.
        return if (value < 10) {
            "0" + super.formatValue(value)
        } else {
            super.formatValue(value)
        }
    }

    override fun onValueChanged(item: ScreenItem, value: String?) {
        super.onValueChanged(item, value)
        recalculate()
    }

    override fun canClear(): Boolean {
        // True only in the exact state clearValues produces; updateHints also uses it to pick its
        // hints.
        return getItemValue(startHour) == 12.0 && getItemValue(startMinute) == 0.0 && timeFormat == hour24Format
                && hoursInput.getValue().isNullOrEmpty() && minutesInput.getValue().isNullOrEmpty()
    }

    override fun onValueSet(viewId: Int, value: Double) {
        val myValue = when (viewId) {
            R.id.startHour -> {
                // Floors, takes the absolute value, then clamps: -3.7 floors to -4, becomes 4 and
                // stays 4, while 25.2 floors to 25 and clamps to 23.
                max(0.0, min(23.0, abs(floor(value))))
            }
            R.id.startMinute -> {
                max(0.0, min(59.0, abs(floor(value))))
            }
            else -> {
                // Duration fields are floored and made non-negative but not capped; larger amounts
                // roll past midnight in recalculate.
                abs(floor(value))
            }
        }
        super.onValueSet(viewId, myValue)
    }

    override fun onValueLongClick(item: ScreenItem, value: String?): Boolean {
        return when (item) {
            // The toggles and the output format item return false and never reach the base
            // long-click handling.
            startTime, modeInput, endTime -> {
                false
            }
            else -> {
                super.onValueLongClick(item, value)
            }
        }
    }

    private fun formatAmPm(format: Int): String {
        return when (format) {
            amFormat -> {
                getString(R.string.screen_misc_time_am)
            }
            pmFormat -> {
                getString(R.string.screen_misc_time_pm)
            }
            else -> {
                getString(R.string.screen_misc_time_24)
            }
        }
    }

    // Converts the entered hour to 24-hour form; an AM hour above 12 becomes 24,
    // which DateTime rejects, so the result gets cleared
    private fun convertHour(item: ScreenItem, format: Int): Int {
        val itemHour = getItemValue(item).toInt()
        return when (format) {
            amFormat -> {
                if (itemHour < 12) {
                    itemHour
                } else {
                    if (itemHour == 12) {
                        0
                    } else {
                        24
                    }
                }
            }
            pmFormat -> {
                // 12 PM stays 12 and 1 PM becomes 13, but an entered 13 PM becomes 25, which
                // DateTime also rejects, so the outputs are cleared.
                if (itemHour == 12) {
                    itemHour
                } else {
                    (itemHour + 12)
                }
            }
            else -> {
                itemHour
            }
        }
    }

    private fun setOperation(myOperation: Int) {
        operation = myOperation
        // Shows the localized label for the current operation before recomputing.
        modeInput.setValue(getString(if (myOperation == addOperation) R.string.screen_common_add else R.string.screen_common_subtract))
        recalculate()
    }

    private fun setTimeFormat(format: Int) {
        timeFormat = format
        startTime.setValue(formatAmPm(timeFormat))
        recalculate()
    }

    private fun updateHints() {
        val isDefault = canClear()
        // Default-looking hints appear only while every field is at its default; otherwise each
        // shows a bullet.
        startHour.setHint(if (isDefault) "12" else "•")
        startMinute.setHint(if (isDefault) "00" else "•")
        hoursInput.setHint(if (isDefault) "0" else "•")
        minutesInput.setHint(if (isDefault) "0" else "•")
    }

    private fun recalculate() {
        // Cancels the earlier job so its result cannot overwrite this newer one.
        timeJob?.cancel()
        // Reads all inputs on the calling thread before launching, so the background block works
        // only with these copies.
        val hour = convertHour(startHour, timeFormat)
        val minute = getItemValue(startMinute).toInt()
        val addTimeHours = getItemValue(hoursInput).toInt()
        val addTimeMinutes = getItemValue(minutesInput).toInt()
        timeJob = lifecycleScope.launch(Dispatchers.Default) {
            try {
                val mTime = if (operation == addOperation) {
                    // Year 0, January 1 is only a carrier date, and only hour and minute are read
                    // back, so day overflow wraps. For example, 22:30 plus 3 h 45 m gives 02:15.
                    DateTime(0, 1, 1, hour, minute).plusHours(addTimeHours).plusMinutes(addTimeMinutes)
                } else {
                    DateTime(0, 1, 1, hour, minute).minusHours(addTimeHours).minusMinutes(addTimeMinutes)
                }
                withContext(Dispatchers.Main) {
                    if (timeFormat == amFormat || timeFormat == pmFormat) {
                        // Converts to 12-hour form: 0 becomes 12, 15 becomes 3, and 12 stays 12.
                        // AM or PM then comes from whether the 24-hour value is below 12.
                        var newHour = mTime.hourOfDay
                        if (newHour > 12) {
                            newHour -= 12
                        } else if (newHour == 0) {
                            newHour = 12
                        }
                        endHour.setValue(formatValue(newHour.toDouble()))
                        endMinute.setValue(formatValue(mTime.minuteOfHour.toDouble()))
                        endTime.setValue(formatAmPm(if (mTime.hourOfDay < 12) amFormat else pmFormat))
                    } else {
                        endHour.setValue(formatValue(mTime.hourOfDay.toDouble()))
                        endMinute.setValue(formatValue(mTime.minuteOfHour.toDouble()))
                        endTime.setValue(formatAmPm(timeFormat))
                    }
                    timeJob = null
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    endHour.setValue("")
                    endMinute.setValue("")
                    endTime.setValue("")
                    timeJob = null
                }
            }
        }
        // Runs at once, without waiting for the background job to finish.
        updateHints()
    }
}
