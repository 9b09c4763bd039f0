package com.ixlanor.secondo.provider.analytics.page

import kotlin.reflect.KClass

// Picks, for each requested class, the first part that is an instance of it.
@Throws(IllegalArgumentException::class)
fun require(parts: Array<out AnalyticsPart>, vararg kClasses: KClass<out AnalyticsPart>): Array<AnalyticsPart> {
    if (parts.size != kClasses.size) throw IllegalArgumentException("Invalid size")
    return kClasses.map { kClass ->
        parts.firstOrNull { kClass.isInstance(it) }
            ?: throw IllegalArgumentException("$parts does not contain ${kClass.simpleName}, developer mistake")
    }.toTypedArray()
}

// Replaces every {placeholder} in the name with the parts' values, in order.
// Returns null when the number of placeholders doesn't match the number of parts.
fun build(name: String, vararg parts: AnalyticsPart): String? {
    var partIndex = 0
    // Non-greedy match, so "a/{x}/{y}" becomes "a/%s/%s" rather than a single placeholder.
    val pageName = name.replace("(\\{.*?\\})".toRegex()) { "%s" }
    // Any literal %s already in the name also counts here.
    val count = Regex("(%s)").findAll(pageName).count()
    if (count != parts.size) return null
    var result = pageName
    while (partIndex < parts.size) {
        val part = parts[partIndex]
        // Each value fills the leftmost remaining %s, so parts are used in order.
        result = result.replaceFirst("%s", part.value)
        partIndex++
    }
    return result
}
