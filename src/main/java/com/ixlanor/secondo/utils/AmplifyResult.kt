/*
 * Holds an Amplify call's outcome as a value, an exception or a done-nothing marker; successOrNull
 * returns null for anything but Success.
 */
package com.ixlanor.secondo.utils

sealed class AmplifyResult<T> {
    data class Success<T>(val result: T) : AmplifyResult<T>()
    data object SuccessNothingDone : AmplifyResult<Nothing>()
    data class Failure<T>(val exception: Exception) : AmplifyResult<T>()

    fun successOrNull(): T? {
        return (this as? Success)?.result
    }
}
