/*
 * Pairs a filter option's title and description with its allowed setting and an optional badge
 * flag.
 */
package com.ixlanor.secondo.screens.settings.displaynotifications.components

import com.ixlanor.watch.filter.FilterSettings

data class Filter(
    val title: String,
    val description: String,
    val allowed: FilterSettings.Allowed,
    val showBadge: Boolean = false,
)
