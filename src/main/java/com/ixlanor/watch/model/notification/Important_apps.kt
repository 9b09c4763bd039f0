/*
 * Holds one important_apps row: a required package name and an optional app name.
 */
package com.ixlanor.watch.model.notification

@Suppress("EnumEntryName", "ktlint", "ArrayInDataClass")
data class Important_apps(
    val package_: String,
    val app_name: String?,
)
