/*
 * A filled Material button that can ignore repeated clicks for a set time. A click runs onClick
 * only while readyToClick is true. Each accepted click clears readyToClick and stamps lastClick.
 * The new lastClick value relaunches a LaunchedEffect, which sets readyToClick back to true after
 * debounceInterval milliseconds. Background and text colors fall back to the theme's primary
 * color, and the disabled state uses a faded primary.
 */
package com.ixlanor.commonui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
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
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.datetime.Clock

@Composable
fun ButtonFilled(
    modifier: Modifier = Modifier,
    text: String = "",
    enabled: Boolean = true,
    debounceInterval: Int = 0,
    textColor: Color? = null,
    backgroundColor: Color? = null,
    onClick: () -> Unit = { },
    content: @Composable RowScope.() -> Unit = { CapsText(text, color = textColor ?: Color.Unspecified, style = MaterialTheme.typography.button) },
) {
    // The stored time is never read as a number. It only gives the effect a key that changes with
    // every accepted click, so the effect restarts.
    var lastClick by remember { mutableLongStateOf(0L) }
    // Starts as true, so the first click always goes through.
    var readyToClick by remember { mutableStateOf(true) }
    // After each click, allow clicking again once the debounce interval has passed
    LaunchedEffect(lastClick) {
        // At first composition readyToClick is still true, so the effect does nothing until a
        // click arrives.
        if (!readyToClick) {
            // With the default interval of 0, the delay ends at once and the button is ready again
            // straight away.
            delay(debounceInterval.toLong())
            readyToClick = true
        }
    }
    Button(
        onClick = {
            if (readyToClick) {
                onClick()
                readyToClick = false
                lastClick = Clock.System.now().toEpochMilliseconds()
            }
        },
        modifier = modifier.defaultMinSize(minWidth = 250.dp, minHeight = 48.dp),
        enabled = enabled,
        elevation = null,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = backgroundColor ?: MaterialTheme.colors.primary,
            disabledBackgroundColor = MaterialTheme.colors.primary.copy(alpha = 0.3f),
            disabledContentColor = contentColorFor(MaterialTheme.colors.primary).copy(alpha = ContentAlpha.disabled),
        ),
        contentPadding = ButtonDefaults.ContentPadding,
        content = content,
    )
}
