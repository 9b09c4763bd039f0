/*
 * Binds four lists, two flags and a DisplayWatch instance so that a later no-argument call passes
 * them, in declaration order, to a single DisplayWatch static helper and returns its result.
 */
package com.ixlanor.watch

@Suppress("FunctionName")
class DisplayWatchExternalSyntheticLambda13(
    private val firstList: java.util.ArrayList<*>,
    private val secondList: kotlin.collections.List<*>,
    private val thirdList: kotlin.collections.List<*>,
    private val fourthList: java.util.ArrayList<*>,
    private val firstFlag: Boolean,
    private val secondFlag: Boolean,
    private val watch: DisplayWatch,
) : kotlin.jvm.functions.Function0<Any?> {
    override fun invoke() = DisplayWatch.`$r8$lambda$beIo4B773odxPuYiACXqKnjkSl8`(firstList, secondList, thirdList, fourthList, firstFlag, secondFlag, watch)
}
