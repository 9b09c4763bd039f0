/*
 * Compose building blocks for a "how it works" section that explains press patterns. MorseHeader
 * shows a heading and, unless isFestina is set, a title for the hardware slot. Each MorseRow pairs
 * a text label with a MorseView drawing of its pattern, then adds a divider through MorseSpacer.
 * MorseTutorial shows a legend that pairs the short-press and hold icons with their labels. The
 * isFestina flag turns off both the slot title and the row dividers.
 */
package com.ixlanor.secondo.widget.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixlanor.secondo.R
import com.ixlanor.secondo.widget.MorseView
import com.ixlanor.watch.Slot

@Composable
fun MorseHeader(isFestina: Boolean, hardwareSlot: Slot? = null, singlePressLabel: String? = null) {
    Text(
        text = stringResource(R.string.detail_how_it_works),
        color = MaterialTheme.colors.onSurface,
        style = MaterialTheme.typography.h2,
    )
    if (!isFestina) {
        // Only BottomPusher and TopPusher map to fixed strings; any other slot, or null, falls
        // back to singlePressLabel, which may itself be null.
        val title = when (hardwareSlot) {
            Slot.BottomPusher -> stringResource(R.string.bottom_pusher)
            Slot.TopPusher -> stringResource(R.string.top_pusher)
            else -> singlePressLabel
        }
        // A null title means no MorseTitle is drawn, so the header is just the heading.
        if (title != null) {
            MorseTitle(title)
        }
    }
}

@Composable
fun MorseRow(title: String, pattern: String, isFestina: Boolean = false, hardwareSlot: Slot? = null) {
    // The double complication slot always shows a double short press
    val pattern = if (hardwareSlot == Slot.MainComplicationDouble) ".." else pattern
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weights 3 and 1 split the row width: the label gets three quarters and the pattern one
        // quarter, so a 400dp row gives 300dp and 100dp.
        Text(
            text = title,
            color = MaterialTheme.colors.onSurface,
            style = MaterialTheme.typography.body1,
            modifier = Modifier
                .weight(weight = 3f, fill = true),
        )
        MorseView(
            pattern = pattern,
            modifier = Modifier.weight(weight = 1f, fill = true),
        )
    }
    // Every row ends with a divider, except when isFestina is set, where MorseSpacer draws
    // nothing.
    MorseSpacer(isFestina = isFestina)
}

@Composable
fun MorseSpacer(isFestina: Boolean) {
    // No branch handles isFestina, so Festina layouts get no divider here.
    if (!isFestina) {
        MorseSpacerKronaby()
    }
}

@Composable
fun MorseSpacerFestina() {
    // Two 1dp lines, translucent black above translucent white, stack into a 2dp divider.
    Spacer(modifier = Modifier
        .fillMaxWidth()
        .height(1.dp)
        .background(Color.Black.copy(alpha = 0.2f)))
    Spacer(modifier = Modifier
        .fillMaxWidth()
        .height(1.dp)
        .background(Color.White.copy(alpha = 0.1f)))
}

@Composable
fun MorseSpacerKronaby() {
    Spacer(modifier = Modifier
        .fillMaxWidth()
        .height(1.dp)
        .background(colorResource(R.color.colorHairlineDashboard)))
}

@Composable
fun MorseTitle(title: String) {
    // The top padding of 32dp separates each titled group from the rows above it.
    Text(
        text = title,
        color = MaterialTheme.colors.onSurface,
        style = MaterialTheme.typography.h4,
        modifier = Modifier.padding(top = 32.dp, bottom = 8.dp),
    )
}

@Composable
fun MorseTutorial() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            // SrcAtop applies the highlight colour only where the drawable has pixels, so the icon
            // keeps its shape. A null content description leaves the label beside it to name the
            // icon.
            Image(
                painterResource(id = R.drawable.morse_short), null,
                modifier = Modifier.align(Alignment.CenterVertically),
                colorFilter = ColorFilter.tint(color = LocalAppColorHighlight.current, blendMode = BlendMode.SrcAtop),
            )
            Spacer(Modifier.width(8.dp))
            Text(
                stringResource(R.string.single_press),
                modifier = Modifier.align(Alignment.CenterVertically),
                style = MaterialTheme.typography.h4,
            )
            // A 32dp gap separates the short-press pair from the hold pair.
            Spacer(Modifier.width(32.dp))
            Image(
                painterResource(id = R.drawable.morse_long), null,
                modifier = Modifier.align(Alignment.CenterVertically),
                colorFilter = ColorFilter.tint(color = LocalAppColorHighlight.current, blendMode = BlendMode.SrcAtop),
            )
            Spacer(Modifier.width(8.dp))
            Text(
                stringResource(R.string.hold),
                modifier = Modifier.align(Alignment.CenterVertically),
                style = MaterialTheme.typography.h4,
            )
        }
        // The 32dp gap separates the legend from whatever content follows it.
        Spacer(modifier = Modifier.height(32.dp))
    }
}
