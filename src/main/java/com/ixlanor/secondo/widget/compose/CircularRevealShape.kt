/*
 * A Compose shape whose outline is one circle at a fixed centre and radius, used to clip content
 * for a circular reveal. The circle ignores the layout size, so it is placed in the clipped
 * element's own coordinates and may extend past its bounds.
 */
package com.ixlanor.secondo.widget.compose

import android.graphics.RectF

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

class CircularRevealShape(
    private val centerX: Float,
    private val centerY: Float,
    private val finalRadius: Float,
) : Shape {
    /**
     * The oval's bounding square spans centre ± radius; for example, centre (100, 200) with radius
     * 50 gives left 50, top 150, right 150 and bottom 250. A radius of 0 yields an empty clip.
     */
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        return Outline.Generic(
            Path().apply {
                val rect = RectF(
                    Offset(centerX, centerY).x - finalRadius,
                    Offset(centerX, centerY).y - finalRadius,
                    Offset(centerX, centerY).x + finalRadius,
                    Offset(centerX, centerY).y + finalRadius,
                )
                // asAndroidPath exposes the platform path behind this Compose Path, so addOval
                // fills in the Path that the outline returns.
                asAndroidPath().addOval(rect, android.graphics.Path.Direction.CCW)
            },
        )
    }
}
