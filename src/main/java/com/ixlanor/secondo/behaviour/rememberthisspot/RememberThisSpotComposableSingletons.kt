/*
 * Holds one stored composable lambda that renders RememberThisSpotContainer with fixed sample
 * values: a quick action is present but not selected, the slot is the bottom pusher, and the text
 * is literal. Each callback is a no-op wrapped in remember, so the same lambda instance is reused
 * across recompositions.
 */
package com.ixlanor.secondo.behaviour.rememberthisspot

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.lottie.LottieFile
import com.ixlanor.watch.Slot

internal object RememberThisSpotComposableSingletons {
    val lambda1: @Composable () -> Unit = @Composable {
            RememberThisSpotContainer(
                hasQuickAction = true,
                isSelected = false,
                title = "RememberThisSpot",
                iconResourceId = R.drawable.ic_remember_this_spot,
                lottiePath = LottieFile.DvRemspotBottom.path,
                slot = Slot.BottomPusher,
                locationText = "Location",
                onSetQuickAction = remember { {} },
                onRemoveQuickAction = remember { {} },
                onLocationsClick = remember { {} }
            )
        }
}
