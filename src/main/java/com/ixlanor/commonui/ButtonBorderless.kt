/*
 * A borderless Material button that shows its text through CapsText, picks its colors from the
 * inverted flag, the theme and optional overrides, and can ignore repeated clicks. A click runs
 * onClick, marks the button unclickable and stamps the time. That new time restarts the
 * LaunchedEffect, which waits debounceInterval milliseconds before clicks are accepted again.
 */
package com.ixlanor.commonui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.datetime.Clock

@Suppress("DEPRECATION")
@Composable
fun ButtonBorderless(
    modifier: Modifier = Modifier,
    text: String,
    inverted: Boolean = false,
    enabled: Boolean = true,
    textColor: Color? = null,
    backgroundColor: Color? = null,
    debounceInterval: Int = 0,
    minWidth: Dp = 250.dp,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    onClick: () -> Unit = {}
) {
    // Inverted mode forces white here, whatever the theme's background is.
    val defaultColor = if (inverted) Color.White else MaterialTheme.colors.background
    val useBackgroundColor = if (inverted) Color.White else MaterialTheme.colors.background

    val actualOnClick = onClick
    // These two values survive recomposition, and the click lambda and the effect share them.
    var isClickable by remember { mutableStateOf(true) }
    var lastClickTime by remember { mutableLongStateOf(0L) }

    // Each click blocks further clicks until the debounce interval has passed.
    LaunchedEffect(lastClickTime) {
        // On first composition isClickable is still true, so the effect does nothing until a click
        // happens.
        if (!isClickable) {
            // For example, with 500, clicks are ignored for about 500 ms after each accepted one;
            // with 0 they are accepted again as soon as the effect reruns.
            delay(debounceInterval.toLong())
            isClickable = true
        }
    }

    Button(
        onClick = {
            if (isClickable) {
                actualOnClick()
                isClickable = false
                // Writing a new timestamp changes the effect key, so it is this line that starts
                // the wait.
                lastClickTime = Clock.System.now().toEpochMilliseconds()
            }
        },
        modifier = modifier.defaultMinSize(minWidth, 48.dp),
        enabled = enabled,
        elevation = null,
        shape = MaterialTheme.shapes.small,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = backgroundColor ?: defaultColor,
            contentColor = if (inverted) Color.Black else contentColorFor(backgroundColor ?: defaultColor),
            disabledBackgroundColor = useBackgroundColor,
            disabledContentColor = if (inverted) {
                // Disabled content uses the same base color as enabled content, dimmed by the
                // disabled alpha.
                Color.Black.copy(alpha = ContentAlpha.disabled)
            } else {
                MaterialTheme.colors.onBackground.copy(alpha = ContentAlpha.disabled)
            }
        ),
        contentPadding = contentPadding
    ) {
        CapsText(text, color = textColor ?: Color.Unspecified, style = MaterialTheme.typography.button)
    }
}
