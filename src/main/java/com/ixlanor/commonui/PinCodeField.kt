/*
 * A six-digit code entry drawn as one bordered box per digit. A BasicTextField holds the text and
 * brings up the number-password keyboard. Its decoration box draws the row of boxes instead of a
 * text line. Each box shows the digit at its index, or nothing. The caller owns the code string,
 * and only accepted edits are passed back to it.
 */
package com.ixlanor.commonui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

/**
 * Sets both the longest input that is accepted and the number of boxes drawn.
 */
private const val pinCodeLength = 6

/**
 * One box per digit; input beyond the code length or containing non-digits is ignored.
 */
@Composable
fun PinCodeField(
    code: String,
    textColor: Color,
    enabled: () -> Boolean,
    onValueChange: (String) -> Unit,
) {
    BasicTextField(
        value = code,
        onValueChange = { if (it.length <= pinCodeLength && it.all(Char::isDigit)) onValueChange(it) },
        enabled = enabled(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
        decorationBox = {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                repeat(pinCodeLength) { index ->
                    Box(
                        modifier = Modifier.size(40.dp, 48.dp).border(1.dp, textColor, MaterialTheme.shapes.small),
                        contentAlignment = Alignment.Center,
                    ) {
                        // getOrNull gives null past the end of a short code, so the boxes after
                        // the last digit show empty.
                        Text(text = code.getOrNull(index)?.toString() ?: "", color = textColor, style = MaterialTheme.typography.h4)
                    }
                }
            }
        },
    )
}
