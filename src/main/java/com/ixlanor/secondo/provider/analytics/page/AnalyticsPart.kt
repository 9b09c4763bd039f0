package com.ixlanor.secondo.provider.analytics.page

import kotlinx.serialization.Serializable

/**
 * Subclasses must share this package and module; serialization records which subclass.
 */
@Serializable
sealed class AnalyticsPart(private val value: String)
