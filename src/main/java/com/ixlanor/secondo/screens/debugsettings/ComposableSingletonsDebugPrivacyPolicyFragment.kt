/*
 * Holds five composable lambdas for the debug privacy policy screen in one object, each created
 * once and then reused. Two take a composer and flags and show plain labels. Three also receive a
 * row scope and show labels stretched to the full width available. Each checks its flags and the
 * composer's skipping state first and skips the whole group when both allow it.
 */
package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier

/** Shared composable lambdas of the debug privacy policy screen. */
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$DebugPrivacyPolicyFragmentKt` {
    internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(105648923, false) { composer: Composer,
        i: Int ->
        if (i and 0xb == 2 && composer.skipping) {
            // Flags are masked with 0xb, and only a result of exactly 2 with a skipping composer
            // skips the label. Example: i = 6 gives 2 and may skip, while i = 1 gives 1 and shows
            // the label.
            composer.skipToGroupEnd()
        } else {
            TextKt.Text__4IGK_g("Current policy", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, 0, 6, 0, composer, 131070)
        }
    } as Function2<Composer, Int, Unit>

    internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(1327909060, false) { composer: Composer,
        i: Int ->
        if (i and 0xb == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            TextKt.Text__4IGK_g("Last accepted", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, 0, 6, 0, composer, 131070)
        }
    } as Function2<Composer, Int, Unit>

    internal val lambda_3: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1624840709, false) { rowScope: RowScope, composer: Composer,
        i: Int ->
        if (i and 0x51 == 16 && composer.skipping) {
            // The 0x51 mask is used for the row-scoped lambdas. Example: i = 48 gives 16 and may
            // skip, while i = 80 gives 80 and shows the label.
            composer.skipToGroupEnd()
        } else {
            // fillMaxWidth(1.0f) lets the text take the whole width the row offers, unlike the two
            // plain labels above.
            TextKt.Text__4IGK_g("Increment version", Modifier.fillMaxWidth(1.0f), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, 0, 54, 0, composer, 131068)
        }
    } as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_4: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(982334766, false) { rowScope: RowScope, composer: Composer,
        i: Int ->
        if (i and 0x51 == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Follows the same pattern and modifier as the label above, and only the text and the
            // key differ.
            TextKt.Text__4IGK_g("Delayed increment version", Modifier.fillMaxWidth(1.0f), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, 0, 54, 0, composer, 131068)
        }
    } as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_5: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-2111491187, false) { rowScope: RowScope, composer: Composer,
        i: Int ->
        if (i and 0x51 == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Follows the same pattern as the other full-width labels.
            TextKt.Text__4IGK_g("Clear accepted and seen", Modifier.fillMaxWidth(1.0f), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, 0, 54, 0, composer, 131068)
        }
    } as Function3<RowScope, Composer, Int, Unit>
}
