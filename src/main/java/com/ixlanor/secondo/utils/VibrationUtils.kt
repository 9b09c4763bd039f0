/*
 * Plays short haptic pulses: getVibrator picks the system vibrator by API level,
 * playHapticFeedBack fires one pulse, and setVibration makes a NumberPicker pulse for 10 ms on
 * every value change before calling onChange.
 */
package com.ixlanor.secondo.utils

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.widget.NumberPicker

@Suppress("DEPRECATION")
fun Context.getVibrator(): Vibrator {
    // From API 31 the vibrator comes from VibratorManager.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        val vibratorManager = getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
        vibratorManager.defaultVibrator
    } else {
        getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }
}

fun Vibrator.playHapticFeedBack(length: Long = 1L) {
    if (!hasVibrator()) {
        return // No vibration motor on the device
    }
    // Cancelling first stops a pulse that is still running when values change quickly.
    cancel()
    if (hasAmplitudeControl()) {
        vibrate(VibrationEffect.createOneShot(length, VibrationEffect.DEFAULT_AMPLITUDE))
    } else {
        vibrate(length)
    }
}

fun NumberPicker.setVibration(onChange: (NumberPicker) -> Unit = {}) {
    val vibrator: Vibrator = context.getVibrator()
    setOnValueChangedListener { picker, _, _ ->
        vibrator.playHapticFeedBack(10)
        onChange.invoke(picker)
    }
}
