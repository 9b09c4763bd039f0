/*
 * Lays out an onboarding permission step from an OnboardingPermissionInfo and two click callbacks.
 * The info gives the text and the icon, while the caller supplies the middle content and decides
 * what allow and skip do.
 */
package com.ixlanor.secondo.screens.onboarding

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.ButtonBorderless
import com.ixlanor.commonui.ButtonFilled
import com.ixlanor.commonui.ScreenTitle

/** What a permission step shows: its title and icon, and the labels of its allow and skip buttons. */
data class OnboardingPermissionInfo(
    val title: String,
    @DrawableRes val icon: Int,
    val primaryButtonText: String,
    val secondaryButtonText: String,
)

/** A permission step: icon, title, the step's own [content], then allow and skip at the bottom. */
@Composable
fun OnboardingPermissionScreen(
    permissionInfo: OnboardingPermissionInfo,
    onAllowPermission: () -> Unit,
    onSkipPermission: () -> Unit,
    content: @Composable () -> Unit,
) {
    /**
     * Items sit 16 dp apart and are centred. The 40 dp vertical padding keeps the icon and the
     * last button off the screen edges.
     */
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.fillMaxSize().padding(vertical = 40.dp),
    ) {
        // A null contentDescription leaves the icon out of screen reader output, so the title
        // carries the meaning.
        Image(painter = painterResource(permissionInfo.icon), contentDescription = null)
        ScreenTitle(title = permissionInfo.title, modifier = Modifier.padding(horizontal = 40.dp))
        // weight(1f) gives the content all the height left after the fixed items, which pushes
        // both buttons to the bottom.
        Box(Modifier.weight(1f).fillMaxWidth().padding(horizontal = 40.dp)) { content() }
        ButtonFilled(text = permissionInfo.primaryButtonText, onClick = onAllowPermission)
        ButtonBorderless(text = permissionInfo.secondaryButtonText, onClick = onSkipPermission)
    }
}
