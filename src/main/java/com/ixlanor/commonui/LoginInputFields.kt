/*
 * Builds the login email and password inputs on one shared single-line field, which pairs a
 * Compose BasicTextField with the Material decoration, an underline indicator and an animated
 * helper line below. Callers own the text, error flag and helper text, and get edits and focus
 * changes back through callbacks. The shared field keeps only its remembered interaction source
 * and focus requester. The email field moves focus downward on the keyboard's Next action. The
 * password field clears focus and then calls the submit callback on Done, and keeps a local toggle
 * that switches masking and its trailing icon.
 */
package com.ixlanor.commonui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

/**
 * Whatever text the caller edits goes through the email and onEmailChange slots, the password
 * included. The field is always full width and single line. One interactionSource is shared by the
 * indicator line, the text field and the decoration box, so focus-driven colors agree across all
 * three.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun CustomBasicTextField(
    email: String,
    onEmailChange: (String) -> Unit,
    keyboardOptions: KeyboardOptions,
    keyboardActions: KeyboardActions,
    helperText: String,
    onFocusChanged: (Boolean) -> Unit,
    visualTransformation: VisualTransformation,
    isError: Boolean,
    label: String,
    trailingIcon: (@Composable () -> Unit)? = null,
    contentPadding: PaddingValues = PaddingValues(0.dp),
) {
    // Remembered so the same source survives recomposition; indicatorLine and the decoration box
    // read focus and press state from it.
    val interactionSource = remember { MutableInteractionSource() }
    val focusRequester = remember { FocusRequester() }
    // One colors object feeds both indicatorLine and the decoration box, so the underline, label
    // and cursor use the same focus and error palette.
    val colors = TextFieldDefaults.textFieldColors(
        textColor = MaterialTheme.colors.onBackground,
        backgroundColor = MaterialTheme.colors.background,
        cursorColor = MaterialTheme.colors.onBackground,
    )

    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        BasicTextField(
            value = email,
            onValueChange = onEmailChange,
            modifier = with(TextFieldDefaults) {
                // BasicTextField draws no underline of its own, so indicatorLine adds one, and it
                // switches to the error color while isError is true.
                Modifier
                    .fillMaxWidth(1f)
                    .indicatorLine(
                        enabled = true,
                        isError = isError,
                        interactionSource = interactionSource,
                        colors = colors,
                    )
                    .focusRequester(focusRequester)
                    .onFocusChanged { state -> onFocusChanged(state.isFocused) }
            },
            textStyle = MaterialTheme.typography.body1.copy(color = MaterialTheme.colors.onBackground),
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = true,
            visualTransformation = visualTransformation,
            interactionSource = interactionSource,
            cursorBrush = SolidColor(MaterialTheme.colors.onBackground),
            decorationBox = { innerTextField ->
                TextFieldDefaults.TextFieldDecorationBox(
                    value = email,
                    innerTextField = innerTextField,
                    enabled = true,
                    singleLine = true,
                    visualTransformation = visualTransformation,
                    interactionSource = interactionSource,
                    isError = isError,
                    label = { Text(label) },
                    trailingIcon = trailingIcon,
                    colors = colors,
                    contentPadding = contentPadding,
                )
            },
        )
        // Sits in the same Column as the field, so the helper line pushes following content down
        // when it appears.
        HelperTextIfNeeded(text = helperText, isError = isError)
    }
}

/**
 * By default it shows an email keyboard whose Next key moves focus down to the next focusable
 * element, such as a password field placed below. The default keyboardActions captures whichever
 * focusManager is passed, which is LocalFocusManager.current unless overridden.
 */
@Composable
fun EmailInputField(
    email: String,
    onEmailChange: (String) -> Unit,
    focusManager: FocusManager = LocalFocusManager.current,
    keyboardOptions: KeyboardOptions = KeyboardOptions(
        imeAction = ImeAction.Next,
        keyboardType = KeyboardType.Email,
    ),
    keyboardActions: KeyboardActions = KeyboardActions(
        onNext = {
            focusManager.moveFocus(
                FocusDirection.Down,
            )
        },
    ),
    helperText: String,
    onFocusChanged: (Boolean) -> Unit,
    isError: Boolean,
    label: String,
) {
    // Passes no transformation and no trailing icon, with 4 dp inner padding; the password field
    // uses 0 dp.
    CustomBasicTextField(
        email = email,
        onEmailChange = onEmailChange,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        helperText = helperText,
        onFocusChanged = onFocusChanged,
        visualTransformation = VisualTransformation.None,
        isError = isError,
        label = label,
        trailingIcon = null,
        contentPadding = PaddingValues(4.dp),
    )
}

@Composable
private fun HelperTextIfNeeded(
    text: String,
    isError: Boolean,
) {
    // Shown only while text is non-empty, so passing an empty helper text hides it with a fade and
    // vertical slide. A non-empty text appears the same way, whether or not isError is set.
    AnimatedVisibility(
        visible = text.isNotEmpty(),
        modifier = Modifier.padding(vertical = 4.dp),
        enter = fadeIn() + slideInVertically(),
        exit = fadeOut() + slideOutVertically(),
    ) {
        Text(
            text = text,
            color = if (isError) {
                MaterialTheme.colors.error
            } else {
                MaterialTheme.colors.onBackground
            },
            style = MaterialTheme.typography.caption,
        )
    }
}

/**
 * The password keyboard shows a Done key. On Done, focus is cleared without forcing it first, and
 * only then is onSubmit called, so the field gives up focus before the caller reacts to the
 * submit. Masking is controlled here, not by the caller.
 */
@Composable
fun PasswordInputField(
    password: String,
    onPasswordChange: (String) -> Unit,
    label: String,
    isError: Boolean,
    helperText: String,
    onFocusChanged: (Boolean) -> Unit,
    onSubmit: () -> Unit,
    hidePasswordIcon: Painter,
    showPasswordIcon: Painter,
) {
    // Starts masked, and the value is not reported to the caller, so it resets to hidden whenever
    // this field leaves composition and returns.
    var passwordVisible by remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current

    CustomBasicTextField(
        email = password,
        onEmailChange = onPasswordChange,
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Password,
            imeAction = ImeAction.Done,
        ),
        keyboardActions = KeyboardActions(
            onDone = {
                focusManager.clearFocus(
                    force = false,
                )
                onSubmit()
            },
        ),
        helperText = helperText,
        onFocusChanged = onFocusChanged,
        visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
        isError = isError,
        label = label,
        trailingIcon = {
            IconButton(
                onClick = {
                    passwordVisible = !passwordVisible
                },
            ) {
                // The icon shows the action a tap will take: hidePasswordIcon while the text is
                // readable, showPasswordIcon while it is masked.
                Icon(
                    painter = if (passwordVisible) {
                        hidePasswordIcon
                    } else {
                        showPasswordIcon
                    },
                    contentDescription = null,
                )
            }
        },
        contentPadding = PaddingValues(0.dp),
    )
}
