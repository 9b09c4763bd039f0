/*
 * A 56 dp round icon button whose ring and icon opacity both follow showRing.
 */
package com.ixlanor.secondo.behaviour.counter

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp

/** A round button: the icon inside a white ring; without the ring the icon is dimmed. */
@Composable
fun RingWithIcon(modifier: Modifier = Modifier, showRing: Boolean, painter: Painter) {
    // The border is only added with the ring and is drawn inside the 56 dp box.
    Box(
        modifier.size(56.dp).then(if (showRing) Modifier.border(2.dp, Color.White, CircleShape) else Modifier),
        contentAlignment = Alignment.Center,
    ) {
        // 16 dp of padding on each side leaves 56 - 2 × 16 = 24 dp for the icon, which drops to
        // 30% opacity without the ring.
        Image(painter, contentDescription = null, modifier = Modifier.padding(16.dp).alpha(if (showRing) 1f else 0.3f))
    }
}
