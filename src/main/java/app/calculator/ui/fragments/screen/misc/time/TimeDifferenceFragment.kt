/*
 * A screen that reads a start and an end time, each as hour, minute and a 12/24-hour mode, and
 * shows the hours and minutes between them. Each input edit or mode change calls scheduleUpdate,
 * which turns the hours into 24-hour values and works out the span with Joda-Time on a background
 * coroutine. It then writes the text result on the main thread. The mode fields are shared by the
 * label, conversion and hint logic, and they are saved in the instance state. clearValues must run
 * before the saved modes are reapplied.
 */
package app.calculator.ui.fragments.screen.misc.time

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope

import app.calculator.ui.fragments.screen.base.ScreenItemFragment
import app.calculator.ui.views.screen.items.base.ScreenItem

import all.`in`.one.calculator.R

import kotlinx.android.synthetic.main.fragment_screen_misc_time_difference.*

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.joda.time.DateTime
import org.joda.time.Period

import kotlin.math.abs
import kotlin.math.absoluteValue
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

class TimeDifferenceFragment : ScreenItemFragment() {

    /**
     * Mode codes in cycling order: a click on a mode item steps AM → PM → 24h → AM.
     */
    private val amMode = 0
    private val pmMode = 1
    private val hour24Mode = 2

    private var startMode = hour24Mode
    private var endMode = hour24Mode

    private fun getModeLabel(mode: Int) = when (mode) {
        amMode -> getString(R.string.screen_misc_time_am)
        pmMode -> getString(R.string.screen_misc_time_pm)
        else -> getString(R.string.screen_misc_time_24)
    }

    // Converts the entered hour to a 24-hour value according to the selected mode
    private fun convertHour(item: ScreenItem, mode: Int): Int {
        var hour = getItemValue(item).toInt()
        when (mode) {
            amMode -> if (hour >= 12) {
                hour = if (hour == 12) {
                    0
                } else {
                    24
                }
            }
            pmMode -> if (hour != 12) {
                hour += 12
            }
        }
        return hour
    }

    private var job: Job? = null

    private fun setStartMode(mode: Int) {
        startMode = mode
        startTime.value = getModeLabel(mode)
        scheduleUpdate()
    }

    private fun setEndMode(mode: Int) {
        endMode = mode
        endTime.value = getModeLabel(mode)
        scheduleUpdate()
    }

    private fun updateHints() {
        // Shows sample hints only while every field is at its default. Otherwise each field shows
        // a bullet.
        val hints = canClear()
        startHour.hint = if (hints) "12" else "\u2022"
        startMinute.hint = if (hints) "00" else "\u2022"
        endHour.hint = if (hints) "12" else "\u2022"
        endMinute.hint = if (hints) "00" else "\u2022"
    }

    private fun scheduleUpdate() {
        // Cancels any calculation still pending, so only the latest input writes the result.
        job?.cancel()

        val startHour = convertHour(startHour, startMode)
        val startMinute = getItemValue(startMinute).toInt()
        val endHour = convertHour(endHour, endMode)
        val endMinute = getItemValue(endMinute).toInt()
        // An end time before the start time is taken as the next day
        val inverted = if (startHour == endHour) endMinute < startMinute else endHour < startHour
        job = lifecycleScope.launch(Dispatchers.Default) {
            try {
                val start = DateTime(0, 1, 1, startHour, startMinute)
                val end = DateTime(0, 1, if (inverted) 2 else 1, endHour, endMinute)
                val diff = Period(start, end).plusSeconds(1)

                withContext(Dispatchers.Main) {
                    val hours = diff.hours.absoluteValue
                    val minutes = diff.minutes.absoluteValue
                    // Continuing the example, 2h45m gives 165 total minutes and a decimal of 2.75
                    // hours.
                    val decimal = (hours * 60 + minutes) / 60.0
                    val totalMinutes = hours * 60 + minutes;

                    resultOutput.value =
                            if (hours == 0 && minutes == 0) {
                                ""
                            } else {
                                "$hours ${getString(if (hours == 1) R.string.screen_converter_time_hour_name else R.string.screen_converter_time_hour_more)},\n$minutes ${getString(if (minutes == 1) R.string.screen_converter_time_minute_name else R.string.screen_converter_time_minute_more)}\n-" +
                                        "\n${formatter.format(decimal)}  ${getString(if (decimal == 1.0) R.string.screen_converter_time_hour_name else R.string.screen_converter_time_hour_more)}" +
                                        "\n$totalMinutes ${getString(if (totalMinutes == 1) R.string.screen_converter_time_minute_name else R.string.screen_converter_time_minute_more)}"
                            }
                    job = null
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    resultOutput.value = ""
                    job = null
                }
            }
        }

        // Runs after the launch on the calling thread, so the hints reflect the values just read.
        updateHints()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.fragment_screen_misc_time_difference, container, false)

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the modes are stored here. The hour and minute values are not written to this
        // bundle.
        outState.putInt("timeStart", startMode)
        outState.putInt("timeEnd", endMode)
    }

    override fun clearValues() {
        startHour.value = "12"
        startMinute.value = "00"
        setStartMode(hour24Mode)
        endHour.value = "12"
        endMinute.value = "00"
        setEndMode(hour24Mode)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activateItems(startHour, startMinute, startTime, endHour, endMinute, endTime)
        deactivateItems(resultOutput)

        // Resets all fields to their defaults first. The two calls below then replace the modes
        // with the saved ones if there are any.
        clearValues()

        setStartMode(savedInstanceState?.getInt("timeStart") ?: startMode)
        setEndMode(savedInstanceState?.getInt("timeEnd") ?: endMode)
    }

    override fun onValueClick(item: ScreenItem, text: String?) {
        if (item == startTime) {
            setStartMode(if (startMode == hour24Mode) amMode else startMode + 1)
        } else if (item == endTime) {
            setEndMode(if (endMode == hour24Mode) amMode else endMode + 1)
        } else {
            super.onValueClick(item, text)
        }
    }

    override fun onValueChanged(item: ScreenItem, text: String?) {
        super.onValueChanged(item, text)
        scheduleUpdate()
    }

    /**
     * Returns true exactly when all fields equal the defaults written by clearValues.
     */
    override fun canClear(): Boolean {
        return getItemValue(startHour) == 12.0 &&
                getItemValue(endHour) == 12.0 &&
                getItemValue(startMinute) == 0.0 &&
                getItemValue(endMinute) == 0.0 &&
                startMode == hour24Mode &&
                endMode == hour24Mode
    }

    /**
     * Prefixes a zero to values below 10 so that hours and minutes show two digits.
     */
    override fun formatValue(value: Double) = if (value < 10) "0" + super.formatValue(value) else super.formatValue(value)

    override fun onValueSet(id: Int, value: Double) {
        super.onValueSet(id, when (id) {
            // Floors, takes the absolute value and clamps. So -7.6 becomes 8 and 30.2 becomes 23
            // for hours. Minutes are clamped to 0–59.
            R.id.startHour, R.id.endHour -> max(0.0, min(23.0, abs(floor(value))))
            R.id.startMinute, R.id.endMinute -> max(0.0, min(59.0, abs(floor(value))))
            else -> value
        })
    }

    override fun onValueLongClick(item: ScreenItem, text: String?): Boolean {
        // Returning false skips the base long-click handling for the two mode items.
        if (item == startTime || item == endTime) return false
        return super.onValueLongClick(item, text)
    }

}
