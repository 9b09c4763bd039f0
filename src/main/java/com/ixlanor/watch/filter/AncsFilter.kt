package com.ixlanor.watch.filter

/** The notification categories (ANCS category ids) the watch shows. */
data class AncsFilter(val categoryIds: List<Int>)

/** The filter as the watch's ancs_filter command takes it. */
fun AncsFilter.asArray(): Array<Any> = categoryIds.toTypedArray()
