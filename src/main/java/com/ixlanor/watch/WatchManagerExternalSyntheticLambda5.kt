/*
 * Selects one of five results by $r8$classId, casting the captured f$0 for each branch. Four ids
 * forward f$0 to helpers, and id 1 builds a string.
 */
package com.ixlanor.watch

import androidx.compose.runtime.MutableState
import aws.smithy.kotlin.runtime.auth.awssigning.CanonicalRequest
import com.ixlanor.secondo.provider.helpcenter.HelpCenterProvider
import com.ixlanor.secondo.screens.debugsettings.`$r8$lambda$1Jzm_bbozLy_Gk7NikRmHFEy8_M`
import com.ixlanor.secondo.screens.onboarding.permissions.SmsPermissionFragment

public class WatchManagerExternalSyntheticLambda5(
    @JvmField public val `$r8$classId`: Int,
    @JvmField public val `f$0`: Any?
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (`$r8$classId`) {
            0 -> WatchManager.`$r8$lambda$WUO8DWhLFg7gSbespLHSWwD6DE8`(`f$0` as WatchManager)
            // One newline separates the heading from the request string, and the request text is
            // appended as it is, with no trimming.
            1 -> "Canonical request:\n" + (`f$0` as CanonicalRequest).requestString
            2 -> HelpCenterProvider.`$r8$lambda$nlKJtYafjz67ayu1WJpuxFiLAT4`(`f$0` as HelpCenterProvider)
            3 -> `$r8$lambda$1Jzm_bbozLy_Gk7NikRmHFEy8_M`(`f$0` as MutableState<*>)
            else -> SmsPermissionFragment.`$r8$lambda$MiFsLUYs_yWPggK_JPiyG0TKJz8`(`f$0` as SmsPermissionFragment)
        }
    }
}
