package com.ixlanor.secondo.screens.pickerdialog

import android.app.TimePickerDialog
import android.text.format.DateFormat
import androidx.fragment.app.Fragment

/** Shows the system time picker; [onTimeSet] gets the chosen hour and minute. */
object TimePickerShower {
    fun showTimeEditDialog(fragment: Fragment, hour: Int, minute: Int, onTimeSet: (Int, Int) -> Unit) {
        val context = fragment.requireContext()
        TimePickerDialog(context, { _, h, m -> onTimeSet(h, m) }, hour, minute, DateFormat.is24HourFormat(context)).show()
    }
}
