/*
 * Applies a one-argument function chosen by id. Id 0 passes a Behaviour to a WatchManager helper,
 * and any other id trims leading and trailing whitespace from a String.
 */
package com.ixlanor.watch

import com.ixlanor.watch.behaviour.Behaviour

public class WatchManagerExternalSyntheticLambda2(
    @JvmField public val `$r8$classId`: Int
) : Function1<Any?, Any?> {

    override fun invoke(obj: Any?): Any? {
        if (`$r8$classId` != 0) {
            return (obj as String).trim().toString()
        }
        return WatchManager.`$r8$lambda$3cPxFNl2SAsOa9xp0IG2bRt5ETk`(obj as Behaviour)
    }
}
