/*
 * Renders the fixed caption for sending an image as a notification, using the shared CapsText
 * component.
 */
package com.ixlanor.secondo.behaviour.imgprev

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import com.ixlanor.commonui.CapsText

@Composable
private fun RowScope.SendAsNotificationLabel() {
    CapsText("Send as notification")
}
