/*
 * Holds one shared composable lambda that renders InvitationCodeLinkScreen with a fixed six-digit
 * code string.
 */
package com.ixlanor.secondo.behaviour.distress.detail

import androidx.compose.runtime.Composable

internal object `ComposableSingletons$InvitationCodeLinkScreenKt` {

    internal val `lambda-1`: @Composable () -> Unit = {
        InvitationCodeLinkScreen(
            invitationCodeLink = "015877",
        )
    }
}
