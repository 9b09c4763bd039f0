/*
 * Renders a Material outlined button at least 48dp tall and 250dp wide. Its colors come from the
 * theme, or from white and black when inverted, unless explicit border or content colors are
 * passed. Clicks can be debounced: an accepted click runs onClick, blocks further clicks and
 * stores the click time. Storing that time restarts the LaunchedEffect, which waits
 * debounceInterval milliseconds and then unblocks. Both pieces of state are remembered, so the
 * block survives recomposition.
 */
package com.ixlanor.commonui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.datetime.Clock

@Composable
public fun ButtonOutlined(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    enabled: Boolean = true,
    inverted: Boolean = false,
    borderColor: Color? = null,
    contentColor: Color? = null,
    debounceInterval: Int = 0,
    content: @Composable RowScope.() -> Unit = {},
) {
    val lastClickTime = remember { mutableLongStateOf(0L) }
    val isClickable = remember { mutableStateOf(true) }
    // Re-enables clicks once the debounce interval has passed after a click.
    LaunchedEffect(lastClickTime.longValue) {
        // The effect also runs on first composition, when isClickable is still true, so this check
        // skips the wait. With the default interval of 0 the delay returns at once and clicks
        // reopen immediately.
        if (!isClickable.value) {
            delay(debounceInterval.toLong())
            isClickable.value = true
        }
    }
    val backgroundColor = when {
        inverted -> Color.White
        else -> MaterialTheme.colors.background
    }
    val onBackgroundColor = when {
        inverted -> Color.Black
        else -> MaterialTheme.colors.onBackground
    }
    val disabledContentColor = onBackgroundColor.copy(alpha = ContentAlpha.disabled)
    val contentColorToBeApplied = contentColor ?: onBackgroundColor
    val borderColorToBeApplied = borderColor ?: when {
        inverted -> MaterialTheme.colors.onSecondary
        else -> MaterialTheme.colors.onBackground
    }
    val buttonColors = ButtonDefaults.buttonColors(
        if (borderColor != null) {
            Color.Transparent
        } else {
            backgroundColor
        },
        disabledBackgroundColor = backgroundColor,
        contentColor = contentColorToBeApplied,
        disabledContentColor = disabledContentColor,
    )
    val buttonBorder = if (enabled) {
        BorderStroke(1.dp, SolidColor(borderColorToBeApplied))
    } else {
        // Disabled buttons fade the border by the same disabled alpha used for the content.
        BorderStroke(1.dp, SolidColor(borderColorToBeApplied.copy(alpha = ContentAlpha.disabled)))
    }
    return OutlinedButton(
        modifier = modifier.heightIn(min = 48.dp).widthIn(min = 250.dp),
        onClick = {
            if (isClickable.value) {
                onClick()
                isClickable.value = false
                // Changing this key cancels any running effect and starts a new wait.
                lastClickTime.longValue = Clock.System.now().toEpochMilliseconds()
            }
        },
        enabled = enabled,
        border = buttonBorder,
        colors = buttonColors,
        content = content,
    )
}
