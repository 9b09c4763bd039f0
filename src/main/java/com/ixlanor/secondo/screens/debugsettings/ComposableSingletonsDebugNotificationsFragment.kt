/*
 * Holds six composable lambdas for the debug notifications screen as fields of one object, so each
 * is built once when the object is first used and the same instance is reused afterwards. Three
 * take only a composer and flags, and three also receive a row scope. Each checks its flags and
 * the composer's skipping state first, then either skips its whole group or emits its content. One
 * shows a content view and the rest show fixed text labels.
 */
package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/** Shared composable lambdas of the debug notifications screen. */
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$DebugNotificationsFragmentKt` {
    /**
     * Each lambda gets its own integer key, so the runtime can tell the groups apart; false is
     * passed as the second argument for every lambda here.
     */
    internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(-352076482, false) { composer: Composer,
        i: Int ->
        if (i and 0xb == 2 && composer.skipping) {
            // The mask keeps bits 0, 1 and 3 of the flags, and the group is skipped only when the
            // result is exactly 2 and the composer is skipping. Example: i = 2 gives 2 and may
            // skip, while i = 3 gives 3 and always shows the content view.
            composer.skipToGroupEnd()
        } else {
            // Passes 0 as its own flags, so the content view receives no change bits from this
            // lambda.
            DebugNotificationsKt.DebugNotificationsFragment.ContentView(composer, 0)
        }
    } as Function2<Composer, Int, Unit>

    internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(-847336473, false) { composer: Composer, i: Int ->
        if (i and 0xb == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The label text is fixed, and every other argument is null, zero or false apart from
            // the composer and the trailing integers.
            TextKt.Text__4IGK_g("Title", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, 0, 6, 0, composer, 131070)
        }
    } as Function2<Composer, Int, Unit>

    internal val lambda_3: Function2<Composer, Int, Unit> = composableLambdaInstance(1755218594, false) { composer: Composer, i: Int ->
        if (i and 0xb == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            TextKt.Text__4IGK_g("Text", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, 0, 6, 0, composer, 131070)
        }
    } as Function2<Composer, Int, Unit>

    internal val lambda_4: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-634829474, false) { rowScope: RowScope, composer: Composer, i: Int ->
        if (i and 0x51 == 16 && composer.skipping) {
            // Row-scoped lambdas use a different mask: 0x51 keeps bits 0, 4 and 6, and only an
            // exact 16 allows skipping. Example: i = 16 may skip, while i = 17 gives 17 and shows
            // the label.
            composer.skipToGroupEnd()
        } else {
            TextKt.Text__4IGK_g("Send", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, 0, 6, 0, composer, 131070)
        }
    } as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_5: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1500901113, false) { rowScope: RowScope, composer: Composer, i: Int ->
        if (i and 0x51 == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Follows the same pattern as the Send label, and only the text and the key differ.
            TextKt.Text__4IGK_g("Send 3", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, 0, 6, 0, composer, 131070)
        }
    } as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_6: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-2120059487, false) { rowScope: RowScope, composer: Composer, i: Int ->
        if (i and 0x51 == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            TextKt.Text__4IGK_g("Remove", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, 0, 6, 0, composer, 131070)
        }
    } as Function3<RowScope, Composer, Int, Unit>
}
