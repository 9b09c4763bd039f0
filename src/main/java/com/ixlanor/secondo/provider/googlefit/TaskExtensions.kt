package com.ixlanor.secondo.provider.googlefit

import com.google.android.gms.tasks.Task
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** The task's result once it completes, or null when it fails. */
suspend fun <T> Task<T>.getSuspending(): T? = suspendCancellableCoroutine { continuation ->
    addOnCompleteListener { task -> continuation.resume(if (task.isSuccessful) task.result else null) }
}
