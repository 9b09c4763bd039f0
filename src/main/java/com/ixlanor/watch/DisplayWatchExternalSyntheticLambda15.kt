/*
 * Defers a single call of a DisplayWatch helper on the captured SetBuilder until invoke runs.
 */
package com.ixlanor.watch

import kotlin.collections.builders.SetBuilder

@Suppress("FunctionName")
class DisplayWatchExternalSyntheticLambda15(
    private val builder: SetBuilder<*>,
) : kotlin.jvm.functions.Function0<Any?> {
    override fun invoke() = DisplayWatch.`$r8$lambda$ciBqA2Pe_xAQ57rClj1xLKp6WTI`(builder)
}
