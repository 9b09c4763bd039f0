/*
 * Holds four composable lambdas as object properties, so every reference reuses the same instance.
 * Three take a RowScope receiver and show one label through CapsText, each from its own string
 * resource. The fourth renders DistressContainer with fixed literal arguments.
 */
package com.ixlanor.secondo.behaviour.distress.detail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixlanor.commonui.CapsText
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.lottie.LottieFile
import com.ixlanor.watch.Slot

internal object `ComposableSingletons$DistressScreenKt` {

    /**
     * The RowScope receiver lets this lambda be passed wherever Row content is expected.
     */
    internal val `lambda-1`: @Composable RowScope.() -> Unit = {
        CapsText(
            text = stringResource(id = R.string.com_ixlanor_secondo_remove),
        )
    }

    internal val `lambda-2`: @Composable RowScope.() -> Unit = {
        CapsText(
            text = stringResource(id = R.string.distress_cancel_request_button),
        )
    }

    internal val `lambda-3`: @Composable RowScope.() -> Unit = {
        CapsText(
            text = stringResource(id = R.string.wmh_set_safety_contact),
        )
    }

    /**
     * All five callbacks are empty, so any interaction this container renders has no effect.
     */
    internal val `lambda-4`: @Composable () -> Unit = {
        DistressContainer(
            hasQuickAction = true,
            isAssigned = false,
            slot = Slot.BottomPusher,
            name = "Distress",
            iconResourceId = R.drawable.ic_walk_me_home,
            path = LottieFile.DvWmhTop.path,
            observerFirstLetter = "K",
            observerName = "John Doe",
            state = DistressModelState(
                state = DistressState.HAS_SAFETY_CONTACT,
                uiInProgress = false,
            ),
            onSetQuickAction = { },
            onRemoveQuickAction = { },
            onInvite = { },
            onCancelInvitation = { },
            onRemove = { },
        )
    }
}
