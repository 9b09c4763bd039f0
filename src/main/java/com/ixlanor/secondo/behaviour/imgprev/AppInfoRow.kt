/*
 * Draws one entry for an app from AppInfo: its icon, turned from a drawable into a bitmap painter,
 * and then its package name, in a full-width row centred vertically.
 */
package com.ixlanor.secondo.behaviour.imgprev

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap

import com.ixlanor.secondo.screens.notification.picker.AppInfo

@Composable
private fun RowScope.AppInfoRow(appInfo: AppInfo) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // The icon is converted to a bitmap again on each recomposition. Size comes before
        // padding, so the slot is 48 dp and the icon draws in 40 dp (48 minus 4 on each side).
        // With no content description, the package name is the only readable text.
        Image(painter = BitmapPainter(appInfo.appIcon.toBitmap().asImageBitmap()), contentDescription = null, modifier = Modifier
            .size(48.dp)
            .padding(4.dp))
        Text(text = appInfo.packageName)
    }
}
