package com.ixlanor.secondo.widget

import android.content.Context
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.HandPosition
import com.ixlanor.commonui.Hand
import com.ixlanor.commonui.HandAnimated
import com.ixlanor.commonui.Watch
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.productinfo.watchimage.WatchImageHelper
import com.ixlanor.watch.display.density
import kotlinx.coroutines.delay

@Composable
fun SecondoWatchPreview() {
    Watch(
        background = painterResource(R.drawable.sketch_secondo),
        faceContent = {},
    )
}

@Composable
fun OnboardingWatchPreview() {
    Watch(
        background = painterResource(R.drawable.onboarding_watch_crown_body),
        faceContent = {},
    )
}

@Composable
fun DetailViewWatchPreview() {
    Watch(
        background = painterResource(R.drawable.dayofweek),
        faceContent = {},
    )
}

@Composable
fun SonicWatchPreview() {
    val hand = remember { mutableFloatStateOf(0f) }
    // Spins the minute hand a full turn every five seconds.
    LaunchedEffect(Unit) {
        // The first turn waits five seconds after the preview enters composition.
        delay(5000)

        while (true) {
            // Each tick adds a turn rather than resetting, so the angle only grows.
            hand.floatValue += 360f
            delay(5000)
        }
    }

    Watch(
        background = painterResource(R.drawable.sketch_sonic),
        faceContent = {
            HandAnimated(
                hand = painterResource(R.drawable.sketch_main_min),
                pivot = HandPosition.Center,
                angle = hand.floatValue,
            )
            HandAnimated(
                hand = painterResource(R.drawable.sketch_main_hr),
                pivot = HandPosition.Center,
                angle = -20f,
            )
            Hand(
                hand = painterResource(R.drawable.sketch_sub2_min),
                pivot = HandPosition.Left,
                angle = { 90f },
            )
            Hand(
                hand = painterResource(R.drawable.sketch_sub2_min),
                pivot = HandPosition.Right,
                angle = { 90f },
            )
        },
    )
}

// Enlarges the image to its density-scaled size when the screen density exceeds the resource scaling.
fun Modifier.allowImageUpscaling(context: Context, painter: Painter): Modifier {
    val resourceScaling = WatchImageHelper.getResourceScaling(context)
    // scale is how far the screen density exceeds the resource scaling. Density 3 with resource
    // scaling 2 gives 1.5.
    val scale = density / resourceScaling
    if (scale > 1f) {
        // Pixels times scale, divided by density, equals pixels divided by resource scaling: 300
        // px × 1.5 / 3 = 150 dp, which is 300 / 2.
        val scaledSize = (painter.intrinsicSize * scale) / density
        return size(scaledSize.width.dp, scaledSize.height.dp)
    }
    // At a scale of 1 or below, the modifier is returned unchanged and the image keeps its own
    // size.
    return this
}
