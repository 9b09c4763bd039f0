/*
 * Shows a bottom dialog with year, month and day pickers for a date of birth, and hands back epoch
 * milliseconds, or null when the user declines. Each picker holds a zero-based index into a local
 * range or list, and displayedValues maps that index to a label. updateDays keeps the day range
 * and the day picker in step with the chosen year and month. The confirm button turns the three
 * indices back into a date.
 */
package com.ixlanor.secondo.screens.settings.profile

import android.content.Context
import android.widget.DatePicker
import com.ixlanor.secondo.databinding.ProfileDateOfBirthDialogFragmentBinding
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.createBottomDialog
import com.ixlanor.secondo.utils.setVibration
import com.ixlanor.watch.fitness.FitnessProvider.Profile
import java.time.Month
import java.time.YearMonth
import java.time.format.TextStyle
import java.util.Calendar
import kotlin.math.min

fun showDateOfBirthDialog(context: Context, profile: Profile, picked: (Long?) -> Unit) {
    context.createBottomDialog { dialog, inflater ->
        val currentDate = Calendar.getInstance()
        val currentYear = currentDate.get(Calendar.YEAR)
        // Offers birth years from 125 to 15 years ago. For example, in 2024 this is 1899..2009.
        val year = currentYear - 125..currentYear - 15
        // Month.entries runs from JANUARY to DECEMBER, so an index here matches the zero-based
        // Calendar.MONTH. Names use the standalone form in the config provider's locale.
        val month: List<Pair<Month, String>> = Month.entries.map { it to it.getDisplayName(TextStyle.FULL_STANDALONE, ProviderFactory.createConfigProvider().translationCompatibleLocale) }
        var days = 1..31

        val dateOfBirth = profile.dateOfBirth
        val calendar: Calendar = if (dateOfBirth != null) {
            Calendar.getInstance().also { it.timeInMillis = dateOfBirth.toLong() }
        } else {
            // This mutates currentDate itself. The default of 30 years ago is then reused as the
            // object that confirm overwrites.
            currentDate.also { it.add(Calendar.YEAR, -30) }
        }

        return@createBottomDialog ProfileDateOfBirthDialogFragmentBinding.inflate(inflater).apply {
            // Limits the day picker to the length of the selected month
            fun updateDays() {
                val yearNumber = year.toList()[yearPicker.value]
                val monthNumber = month.toList()[monthPicker.value].first
                val selectedDate = YearMonth.of(yearNumber, monthNumber)
                days = 1..selectedDate.lengthOfMonth()

                // Clamps the day before the max shrinks. For example, day 31 (index 30) in
                // February 2001 gives 1..28, so index 27, which is day 28.
                dayPicker.value = min(days.count() - 1, dayPicker.value)
                dayPicker.minValue = 0
                dayPicker.maxValue = days.count() - 1
            }

            yearPicker.apply {
                displayedValues = year.map { it.toString() }.toTypedArray()
                minValue = 0
                maxValue = year.count() - 1

                value = year.indexOf(calendar.get(Calendar.YEAR))

                wrapSelectorWheel = false
                descendantFocusability = DatePicker.FOCUS_BLOCK_DESCENDANTS
                // The year and month pickers hand updateDays to setVibration. The day picker does
                // not, because its value never changes a month's length.
                setVibration { updateDays() }
            }

            monthPicker.apply {
                displayedValues = month.map { it.second }.toTypedArray()
                minValue = 0
                maxValue = month.size - 1

                value = calendar.get(Calendar.MONTH)

                wrapSelectorWheel = false
                descendantFocusability = DatePicker.FOCUS_BLOCK_DESCENDANTS
                setVibration { updateDays() }
            }

            dayPicker.apply {
                minValue = 0
                maxValue = days.count() - 1

                // Calendar days start at 1, but picker indices start at 0.
                value = calendar.get(Calendar.DAY_OF_MONTH) - 1

                // Labels stay 1..31 when updateDays later lowers maxValue. Index i always shows
                // day i+1, so they stay aligned.
                displayedValues = days.map { "$it" }.toTypedArray()

                wrapSelectorWheel = false
                descendantFocusability = DatePicker.FOCUS_BLOCK_DESCENDANTS
                setVibration()
            }

            // Trims the day range to the preselected month, for example 30 days for a stored April
            // date.
            updateDays()

            buttonConfirm.setOnClickListener {
                // Only the year, month and day fields are set. The other fields keep whatever
                // currentDate already held.
                currentDate.set(
                    year.toList()[yearPicker.value],
                    monthPicker.value,
                    days.toList()[dayPicker.value],
                )

                picked(currentDate.timeInMillis)
                dialog.dismiss()
            }

            buttonNotSay.setOnClickListener {
                picked(null)
                dialog.dismiss()
            }
        }
    }.show()
}
