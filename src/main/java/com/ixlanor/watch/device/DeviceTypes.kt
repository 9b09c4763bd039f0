package com.ixlanor.watch.device

import kotlin.time.Duration

data class WatchTime(
    val year: Int,
    val month: Int,
    val dayOfMonth: Int,
    val hour: Int,
    val minute: Int,
    val second: Int,
    val dayOfWeek: Int,
    val offset: Duration? = null,
)

@JvmInline
value class WatchFace(val index: Int)

@JvmInline
value class Button(val id: Int)

/** The id is the number of presses. */
enum class ButtonAction(val id: Int) {
    Press(1),
    DoublePress(2),
    TriplePress(3),
    QuadruplePress(4),
}

data class HybridAlarm(val hours: Int, val minutes: Int, val configurationBitsAsInt: Int)

@JvmInline
value class DfuStatus(val value: Int) {
    companion object {
        val Unknown = DfuStatus(-1)

        fun fromInt(value: Int) = DfuStatus(value)
    }
}

@JvmInline
value class DfuUiState(val id: Int)

@JvmInline
value class CallState(val value: Int) {
    companion object {
        val Idle = CallState(0)
    }
}

/** A vibration id, three bits wide. */
@JvmInline
value class Vibration(val id: Int) {
    companion object {
        val NONE = Vibration(0)
    }
}

/** The outcome of a file write: a code sent by the watch (0 is success), or a failure on the phone. */
sealed class FileResult {
    data object Success : FileResult()

    data class Error(val code: Int) : FileResult()

    data object OtherTimeout : FileResult()

    data object OtherException : FileResult()

    companion object {
        fun fromCode(code: Int): FileResult = if (code == 0) Success else Error(code)
    }
}
