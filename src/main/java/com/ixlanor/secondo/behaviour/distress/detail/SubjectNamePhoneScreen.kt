/*
 * Bottom-sheet screen that collects a subject's name and phone number before an invite is created.
 * SubjectNamePhoneScreen reads the starting values and the button's enabled flag from
 * DistressViewModel, then passes them to SubjectNamePhoneContent. SubjectNamePhoneContent keeps
 * its own editable copies of both fields and reports each accepted edit through callbacks that
 * write back into the view model. A separate effect watches the sheet's target value and calls
 * onClose when the sheet heads to Hidden.
 */
package com.ixlanor.secondo.behaviour.distress.detail

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.ixlanor.commonui.ButtonOutlined
import com.ixlanor.commonui.PreviewWithBackground
import com.ixlanor.commonui.ThemePreviewProviders
import com.ixlanor.commonui.theme.ComposeThemeProvider
import com.ixlanor.secondo.R

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SubjectNamePhoneContent(
    canGetInvitation: Boolean,
    subjectName: String = "",
    subjectPhoneNumber: String = "",
    onContinue: () -> Unit,
    onNameChange: (String) -> Unit,
    onPhoneChange: (String) -> Unit,
) {
    // Both remembered values are seeded once from the parameters, because remember has no key;
    // later changes to subjectPhoneNumber or subjectName from the caller do not replace what the
    // user has typed.
    var phoneText by remember { mutableStateOf(subjectPhoneNumber) }
    var nameText by remember { mutableStateOf(subjectName) }
    // One color set is shared by both fields and their indicator lines. Text, cursor and lines are
    // black on a transparent background, and only the placeholder takes its color from a resource.
    val textFieldColors = TextFieldDefaults.textFieldColors(
        textColor = Color.Black,
        backgroundColor = Color.Transparent,
        cursorColor = Color.Black,
        focusedIndicatorColor = Color.Black,
        unfocusedIndicatorColor = Color.Black,
        placeholderColor = colorResource(id = R.color.paletteWhiteSub),
    )
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(id = R.string.wmh_invite_provide_information),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 24.dp),
            color = Color.Black,
            style = MaterialTheme.typography.body1,
        )

        // The override applies only inside this block, so both fields get black selection handles
        // and no selection highlight.
        CompositionLocalProvider(
            LocalTextSelectionColors provides TextSelectionColors(
                handleColor = Color.Black,
                backgroundColor = Color.Transparent,
            ),
        ) {
            TextField(
                value = nameText,
                onValueChange = { input ->
                    // Names are limited to 30 characters and kept in upper case
                    if (input.length <= 30) {
                        // An edit that would go over 30 characters is dropped whole, so pasting 31
                        // characters leaves the field unchanged. Accepted input is stored in upper
                        // case, so typing "ann" shows "ANN".
                        nameText = input.uppercase()
                        // The callback gets the upper-cased value, not the raw input, so the view
                        // model holds the same text the field shows.
                        onNameChange(nameText)
                    }
                },
                modifier = with(TextFieldDefaults) {
                    // The underline's interaction source is created here and is not the field's
                    // own, so it never reports focus. The focused and unfocused indicator colors
                    // are both black, so the line looks the same either way.
                    Modifier
                        .fillMaxWidth()
                        .padding(bottom = 24.dp)
                        .indicatorLine(
                            enabled = true,
                            isError = false,
                            interactionSource = remember { MutableInteractionSource() },
                            colors = textFieldColors,
                        )
                },
                textStyle = MaterialTheme.typography.body1.merge(
                    TextStyle(color = Color.Black),
                ),
                placeholder = { Text(text = stringResource(id = R.string.wmh_invite_provide_information_name)) },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next,
                ),
                singleLine = true,
                colors = textFieldColors,
            )

            // The phone value has no length or character filter, and every change is stored and
            // reported as typed. KeyboardType.Number only asks the keyboard for digits and does
            // not reject other characters.
            TextField(
                value = phoneText,
                onValueChange = {
                    phoneText = it
                    onPhoneChange(phoneText)
                },
                modifier = with(TextFieldDefaults) {
                    Modifier
                        .fillMaxWidth()
                        .padding(bottom = 24.dp)
                        .indicatorLine(
                            enabled = true,
                            isError = false,
                            interactionSource = remember { MutableInteractionSource() },
                            colors = textFieldColors,
                        )
                },
                textStyle = MaterialTheme.typography.body1.merge(
                    TextStyle(color = Color.Black),
                ),
                placeholder = { Text(text = stringResource(id = R.string.wmh_invite_provide_information_phone)) },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done,
                ),
                singleLine = true,
                colors = textFieldColors,
            )
        }
        Spacer(modifier = Modifier.height(32.dp))
        // The button stays disabled while canGetInvitation is false, and a click goes straight to
        // onContinue.
        ButtonOutlined(
            modifier = Modifier.fillMaxWidth(),
            onClick = onContinue,
            enabled = canGetInvitation,
            true,
        ) {
            Text(text = stringResource(id = R.string.wmh_create_invite))
        }
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SubjectNamePhoneScreen(viewModel: DistressViewModel, sheetState: ModalBottomSheetState, onContinue: () -> Unit, onClose: () -> Unit) {
    // The effect is keyed on sheetState, so the collector restarts only when a different sheet
    // state is passed. snapshotFlow emits when targetValue changes, so onClose runs as soon as the
    // sheet starts moving toward Hidden, before the hide animation ends. Expanded and HalfExpanded
    // are deliberately ignored.
    LaunchedEffect(sheetState) {
        snapshotFlow { sheetState.targetValue }
            .collect { value ->
                when (value) {
                    ModalBottomSheetValue.Hidden -> {
                        onClose()
                    }

                    ModalBottomSheetValue.Expanded, ModalBottomSheetValue.HalfExpanded -> {
                    }
                }
            }
    }

    // Collecting the state flow here makes this screen recompose whenever a new state is emitted,
    // which is how the button's enabled flag is updated.
    val state by viewModel.state.collectAsState()

    // Null values become empty strings, and these only seed the content's initial field state.
    val subjectName = viewModel.subjectName ?: ""
    val subjectPhoneNumber = viewModel.subjectPhoneNumber ?: ""
    val canGetInvitation = state.canGetInvitation
    // Name and phone edits are assigned directly to the view model's properties on every accepted
    // change.
    SubjectNamePhoneContent(canGetInvitation, subjectName, subjectPhoneNumber, { onContinue() }, { viewModel.subjectName = it }, { viewModel.subjectPhoneNumber = it })
}

@Preview
@Composable
private fun SubjectNamePhoneScreenPreview(
    @PreviewParameter(ThemePreviewProviders::class) previewProvider: ComposeThemeProvider,
) {
    PreviewWithBackground(previewProvider) {
        // The preview relies on the default empty name and phone and forces the button on, so it
        // shows the placeholders and an enabled button.
        SubjectNamePhoneContent(
            canGetInvitation = true,
            onContinue = {},
            onNameChange = {},
            onPhoneChange = {},
        )
    }
}
