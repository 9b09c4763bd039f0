/*
 * Every entry point ends in log, which formats the text once and sends it both to Logcat and to
 * the optional file. The lambda forms have no level check, so the message lambda always runs
 * before log is called.
 */
package com.ixlanor.logger

import android.util.Log
import java.io.File
import java.time.Instant

// The app's logging calls: an extension on the caller, whose class name is the default tag.
// forceLog and sendToCrashlytics are accepted for the callers; every line goes to Logcat and, once the app
// has set logFile, to that file.

var logFile: File? = null

/**
 * An explicit tag wins. Otherwise the receiver's simple class name is used, and "Secondo" stands
 * in when the receiver is null or its class is anonymous, which has an empty simple name.
 */
private fun Any?.tagOf(tag: String?): String = tag ?: this?.let { it::class.java.simpleName.ifEmpty { "Secondo" } } ?: "Secondo"

private fun log(level: Int, tag: String, throwable: Throwable?, message: Any?) {
    // A null message becomes "null", and any throwable's stack trace follows on a new line.
    val text = message.toString() + (throwable?.let { "\n" + Log.getStackTraceString(it) } ?: "")
    Log.println(level, tag, text)
    // Each line is the current ISO-8601 instant, the tag and the text. Writes are serialized on
    // the File object itself, the directory is created on demand, and the file is opened and
    // closed for every line. An I/O error here reaches the caller of the logging call.
    logFile?.let { file -> synchronized(file) { file.parentFile?.mkdirs(); file.appendText("${Instant.now()} $tag: $text\n") } }
}

fun Any?.verbose(tag: String? = null, throwable: Throwable? = null, message: () -> Any?) = log(Log.VERBOSE, tagOf(tag), throwable, message())
fun Any?.debug(tag: String? = null, throwable: Throwable? = null, forceLog: Boolean = false, message: () -> Any?) = log(Log.DEBUG, tagOf(tag), throwable, message())
fun Any?.debug(source: Any?, tag: String, message: () -> Any?) = source.debug(tag, message = message)
fun Any?.info(tag: String? = null, throwable: Throwable? = null, message: () -> Any?) = log(Log.INFO, tagOf(tag), throwable, message())
fun Any?.warn(tag: String? = null, throwable: Throwable? = null, message: () -> Any?) = log(Log.WARN, tagOf(tag), throwable, message())
fun Any?.err(tag: String? = null, throwable: Throwable? = null, sendToCrashlytics: Boolean = false, message: () -> Any?) = log(Log.ERROR, tagOf(tag), throwable, message())

fun Any?.verbose(message: String, tag: String? = null, throwable: Throwable? = null) = log(Log.VERBOSE, tagOf(tag), throwable, message)
fun Any?.debug(message: String, tag: String? = null, throwable: Throwable? = null, forceLog: Boolean = false) = log(Log.DEBUG, tagOf(tag), throwable, message)
fun Any?.warn(message: String, tag: String? = null, throwable: Throwable? = null) = log(Log.WARN, tagOf(tag), throwable, message)
fun Any?.err(message: String, tag: String? = null, throwable: Throwable? = null, sendToCrashlytics: Boolean = false) = log(Log.ERROR, tagOf(tag), throwable, message)
