/*
 * Packs three different composable calls into one two-argument function type. Each secondary
 * constructor fixes classId and stores its arguments in the shared value, other and callback
 * slots. invoke casts them back to call DetailsSection, BadgesContent or SupportContent, adding
 * the Composer and Int it is given.
 */
package com.ixlanor.secondo.screens.workout.detail

import androidx.compose.runtime.Composer
import com.ixlanor.secondo.screens.debugsettings.BadgesContent
import com.ixlanor.secondo.screens.settings.customersupport.SupportContent

/**
 * Because the primary constructor is private, classId can only be 0, 1 or 2, and each slot holds
 * the type its branch casts to.
 */
private class MultiContentLambda private constructor(
    private val classId: Int,
    private val value: Any?,
    private val other: Any?,
    private val callback: Any?,
    private val changed: Int
) : (Any?, Any?) -> Any? {

    constructor(
        s: String,
        function: Function0<Any?>,
        function1: Function2<Any?, Any?, Any?>,
        i: Int,
    ) : this(
        classId = 0,
        value = s,
        other = function,
        callback = function1,
        changed = i,
    )

    /**
     * The Function2 goes into callback and the Function0 into other, matching the casts in the
     * BadgesContent branch.
     */
    constructor(
        map: Map<*, *>,
        function: Function2<Any?, Any?, Any?>,
        function1: Function0<Any?>,
        i: Int,
    ) : this(
        classId = 1,
        value = map,
        other = function1,
        callback = function,
        changed = i,
    )

    /**
     * Here the String goes into value and the list into other, the reverse of the parameter order.
     */
    constructor(
        list: List<*>,
        s: String,
        function: Function1<Any?, Any?>,
        i: Int,
    ) : this(
        classId = 2,
        value = s,
        other = list,
        callback = function,
        changed = i,
    )

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val intValue = p2 as Int

        // Any classId other than 0 or 1 reaches SupportContent. A slot holding the wrong type
        // would throw ClassCastException.
        return when(classId){
            0 -> DetailsSection(
                title = value as String,
                onDismiss = other as () -> Any?,
                content = callback as (Any?, Any?) -> Any?,
                changed = changed,
                composer = composer,
                parentChanged = intValue
            )
            1 -> BadgesContent(
                seenBadges = value as Map<*, *>,
                onMarkAllAsSeen = callback as (Any?, Any?) -> Any?,
                onDismiss = other as () -> Any?,
                changed = changed,
                composer = composer,
                parentChanged = intValue
            )
            else -> SupportContent(
                autoFillValues = other as List<*>,
                appComponentName = value as String,
                onTypeClicked = callback as (Any?) -> Any?,
                changed = changed,
                composer = composer,
                parentChanged = intValue
            )
        }
    }
}
