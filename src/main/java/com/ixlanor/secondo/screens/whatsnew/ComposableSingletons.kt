/*
 * Holds two composable lambdas as fixed values: one renders nothing, and the other renders a
 * sample of the what's-new dialog. The sample builds two WhatsNew entries, only the first with an
 * animation name, and remembers a bottom sheet state that starts expanded with the half-expanded
 * step skipped. It then passes the sheet state and entries to WhatsNewDialog with two no-op
 * callbacks.
 */
package com.ixlanor.secondo.screens.whatsnew

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import com.ixlanor.watch.storage.WhatsNew
import com.ixlanor.watch.storage.WhatsNewFeature

/**
 * Because this is an object, each lambda is created once and shared by every caller that reads
 * these internal fields.
 */
object `ComposableSingletons$WhatsNewDialogKt` {
    // Empty composable content
    internal val lambda_1: @Composable () -> Unit = {}

    // Sample content showing the dialog with two features
    @OptIn(ExperimentalMaterialApi::class)
    internal val lambda_2: @Composable () -> Unit = {
        val list = listOf(
            WhatsNew(
                { true },
                "Your app is updated",
                "Activity history",
                "Keep an eye on the long-term trends. You can now see your complete activity history",
                "labs_lottie",
                0,
                "",
                WhatsNewFeature.ActivityHistory,
            ),
            WhatsNew(
                { true },
                "Your app is updated",
                "User account",
                "Keep your data safe. Create an account to make sure that you do not lose your activity data.",
                null,
                0,
                "",
                WhatsNewFeature.AccountHybrid,
            ),
        )
        val modalBottomSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Expanded, skipHalfExpanded = true)
        WhatsNewDialog(modalBottomSheetState, list, { }, { })
    }
}
