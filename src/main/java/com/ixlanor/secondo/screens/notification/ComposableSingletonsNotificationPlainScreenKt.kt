/*
 * Holds one reusable composable that draws the all-calls notification screen with the same icon
 * and strings as AllCallsFragment, but with a back action that does nothing.
 */
package com.ixlanor.secondo.screens.notification

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixlanor.secondo.R

@Suppress("ktlint:standard:backing-property-naming", "ktlint:standard:property-naming")
object ComposableSingletonsNotificationPlainScreenKt {
    internal val lambda_1: @Composable () -> Unit = {
        NotificationPlainScreen(
            icon = R.drawable.ic_all_calls,
            title = stringResource(R.string.all_calls),
            description = stringResource(R.string.nft_all_calls_description_with_reject),
            onBackClick = {},
        )
    }
}
