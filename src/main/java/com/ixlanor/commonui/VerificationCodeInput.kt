/*
 * Shows a pin code field above a borderless button for requesting a new code, centered
 * horizontally with bottom padding. The caller holds the text state: it supplies code and receives
 * each edit through onCodeChanged. The field gets an enabled lambda that is false while isLoading
 * is true. A button tap runs the suspend request callback in a scope tied to this composition.
 */
package com.ixlanor.commonui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

@Composable
fun VerificationCodeInput(
    modifier: Modifier = Modifier,
    code: String,
    isLoading: Boolean,
    buttonText: String,
    buttonEnabled: Boolean = false,
    textColor: Color = MaterialTheme.colors.onBackground,
    onCodeChanged: (String) -> Unit,
    onRequestNewCode: suspend () -> Unit,
) {
    // This scope is cancelled when the composable leaves the composition, and any request launched
    // from it is cancelled too.
    val coroutineScope = rememberCoroutineScope()
    Column(
        modifier = modifier.padding(bottom = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        PinCodeField(
            code = code,
            textColor = textColor,
            enabled = { !isLoading },
            onValueChange = { newCode -> onCodeChanged(newCode) },
        )
        ButtonBorderless(
            text = buttonText,
            enabled = buttonEnabled,
            onClick = {
                // A new code can only be requested while nothing is loading
                if (!isLoading) {
                    // onClick is not a suspend function, so the suspend callback must run in a
                    // coroutine, and each tap that passes the check starts its own launch.
                    coroutineScope.launch {
                        onRequestNewCode()
                    }
                }
            },
        )
    }
}
