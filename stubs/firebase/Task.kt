// Stand-in for Play services' Task (Play services can't run here): the result of a finished job.
package com.google.android.gms.tasks

class Task<T> private constructor(val result: T) {
    val isSuccessful: Boolean get() = true

    fun addOnCompleteListener(listener: OnCompleteListener<T>): Task<T> {
        listener.onComplete(this)
        return this
    }

    companion object {
        fun <T> forResult(value: T): Task<T> = Task(value)
    }
}

fun interface OnCompleteListener<T> {
    fun onComplete(task: Task<T>)
}
