/*
 * Keeps one row-scoped composable lambda for the debug preferences screen, built once with its
 * object and then reused, which shows a caps text label unless it can skip.
 */
package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.ixlanor.commonui.TextKt

/** Shared composable lambdas of the debug preferences screen. */
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$DebugPreferencesFragmentKt` {
    internal val lambda_1: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1424823393, false) { rowScope: RowScope, composer: Composer,
        i: Int ->
        if (i and 0x51 == 16 && composer.skipping) {
            // Skips only when the flags masked with 0x51 equal 16. Example: i = 17 gives 17, so
            // the label is shown.
            composer.skipToGroupEnd()
        } else {
            TextKt.CapsText_fLXpl1I("Conf workout metrics", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 6, 0, 65534)
        }
    } as Function3<RowScope, Composer, Int, Unit>
}
