/*
 * Wraps the Material checkbox with theme colors: checked and unchecked boxes both use onSurface,
 * the checkmark uses surface, and the disabled state uses onSurface faded to the disabled alpha.
 * The checked state, callback, modifier and enabled flag pass straight through.
 */
package com.ixlanor.commonui

import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.ContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
public fun CheckBoxStyled(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    val defaultColorMainState = MaterialTheme.colors.onSurface
    val defaultSurfaceColorMainState = MaterialTheme.colors.surface
    val disabledColor = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.disabled)
    // Because checked and unchecked share one color, the box differs between states only by its
    // fill and checkmark.
    val colors = CheckboxDefaults.colors(
        checkedColor = defaultColorMainState,
        uncheckedColor = defaultColorMainState,
        checkmarkColor = defaultSurfaceColorMainState,
        disabledColor = disabledColor,
    )
    return Checkbox(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        enabled = enabled,
        colors = colors,
    )
}
