/*
 * Holds an app's package name and an optional display name.
 */
package com.ixlanor.watch.provider

public data class ImportantApp(
    val packageName: String,
    var appName: String? = "",
)
