/*
 * Builds the customer support ticket form in Compose. It has a top bar and a scrollable column
 * holding a header, a subject dropdown, a description field, name, last name and email fields, and
 * send and cancel buttons. The ticket itself lives outside the screen: it arrives as
 * CustomerSupportData and changes only through the callbacks passed in. One BottomSheetScreen
 * shows whatever dialog the buttons put into the bottomSheetContent state, and its sheet state is
 * passed down so their coroutines can hide it. The suspend-lambda factories below build the
 * actions the dialogs run, and each of them hides the sheet before any save or back navigation.
 */
package com.ixlanor.secondo.screens.settings.customersupport

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.ExposedDropdownMenuDefaults
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.ixlanor.commoncloud.customersupport.CreateTicketResponse
import com.ixlanor.commonui.BottomSheetScreen
import com.ixlanor.commonui.ButtonBorderless
import com.ixlanor.commonui.ButtonOutlined
import com.ixlanor.commonui.DialogLayout
import com.ixlanor.commonui.fadingEdgeTop
import com.ixlanor.commonui.PreviewWithBackground
import com.ixlanor.commonui.ThemePreviewProviders
import com.ixlanor.commonui.theme.ComposeThemeProvider
import com.ixlanor.commonui.TopBar
import com.ixlanor.secondo.R
import kotlinx.coroutines.launch

/**
 * Stateless toward the ticket: every edit goes out through a callback, and the new values come
 * back in a fresh ticketData on recomposition.
 */
@Composable
fun CustomerSupportTicketScreen(
    ticketData: CustomerSupportData,
    subjects: List<String>,
    onSubjectChange: (String) -> Unit,
    onDescriptionChange: (String) -> Unit,
    onNameChange: (String) -> Unit,
    onLastNameChange: (String) -> Unit,
    onEmailChange: (String) -> Unit,
    onSendTicket: suspend () -> CreateTicketResponse?,
    onSaveTicketData: () -> Unit,
    onBackClick: () -> Unit,
) {
    // Holds the composable the bottom sheet renders. It starts as an empty lambda, so the sheet
    // has nothing to show until Buttons replaces it through setBottomSheetContent.
    var bottomSheetContent by remember { mutableStateOf<(@Composable () -> Unit)>({}) }

    // The content lambda receives the sheet state that belongs to this sheet. That state is passed
    // to Buttons so the same sheet that displays the dialog can later be hidden by it.
    BottomSheetScreen(sheetContent = bottomSheetContent) { sheetState ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    color = MaterialTheme.colors.background,
                    shape = RectangleShape,
                ),
            horizontalAlignment = Alignment.Start,
        ) {
            TopBar(
                title = stringResource(id = R.string.settings),
                navigationIcon = painterResource(id = R.drawable.ic_chevron_left),
                onNavigationClick = onBackClick,
            )

            // Modifier order matters here: the top padding comes after verticalScroll, so it sits
            // inside the scrolled content and scrolls away with it, while the horizontal padding
            // stays fixed outside.
            Column(
                modifier = Modifier
                    .padding(horizontal = 32.dp)
                    .fillMaxWidth()
                    .fadingEdgeTop()
                    .verticalScroll(rememberScrollState())
                    .padding(top = 16.dp),
            ) {
                Header()

                Spacer(modifier = Modifier.height(32.dp))
                // The form only renders values and forwards edits; validation flags such as
                // showErrorName are read from data, not computed here.
                InputForm(
                    data = ticketData,
                    list = subjects,
                    onSubjectChange = onSubjectChange,
                    onDescriptionChange = onDescriptionChange,
                    onNameChange = onNameChange,
                    onLastNameChange = onLastNameChange,
                    onEmailChange = onEmailChange,
                )

                Spacer(modifier = Modifier.height(40.dp))
                // Receives a setter instead of the state itself, so Buttons can swap the sheet's
                // dialog without owning the bottomSheetContent variable.
                Buttons(
                    data = ticketData,
                    sheetState = sheetState,
                    setBottomSheetContent = { bottomSheetContent = it },
                    onSaveTicketData = onSaveTicketData,
                    onSendTicket = onSendTicket,
                    onBackClick = onBackClick,
                )
                Spacer(modifier = Modifier.height(24.dp))
            }
        }
    }
}

/**
 * Both buttons launch work in a coroutine scope remembered here. That scope is tied to this
 * composable's place in the composition, and the suspend calls it launches receive the sheet state
 * and the navigation callback.
 */
@Composable
private fun Buttons(
    data: CustomerSupportData,
    sheetState: ModalBottomSheetState,
    setBottomSheetContent: (@Composable () -> Unit) -> Unit,
    onSendTicket: suspend () -> CreateTicketResponse?,
    onSaveTicketData: () -> Unit,
    onBackClick: () -> Unit,
) {
    // Needed because the click handlers are not suspend functions, while the send and save flows
    // they start are.
    val scope = rememberCoroutineScope()
    // Passed to sendTicket as the MutableState object itself, not its current value, so the callee
    // can both read and change the sending flag.
    val isSending = remember { mutableStateOf(false) }
    Column(
        modifier = Modifier.fillMaxWidth(1f),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // While isSending is true the button is disabled, so a second tap cannot start another
        // send. It is also disabled whenever data.isValid() returns false.
        ButtonOutlined(
            onClick = { scope.launch { sendTicket(onSendTicket, setBottomSheetContent, sheetState, isSending, onBackClick) } },
            enabled = data.isValid() && !isSending.value,
        ) {
            // The spinner replaces the label inside the same button, so the button keeps its place
            // in the layout while a send is running.
            if (isSending.value) {
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = MaterialTheme.colors.secondary,
                )
            } else {
                Text(text = stringResource(id = R.string.button_label_send))
            }
        }

        Spacer(modifier = Modifier.height(24.dp))
        // Cancel is never disabled; it hands the current data to saveTicketData along with the
        // callbacks that save and leave.
        ButtonBorderless(
            text = stringResource(id = R.string.settings_cancel),
            onClick = { scope.launch { saveTicketData(data, onBackClick, setBottomSheetContent, sheetState, onSaveTicketData) } },
        )
    }
}

/**
 * Each factory returns a suspend lambda rather than running anything, because sheetState.hide()
 * suspends and must run later inside a coroutine launched by the dialog. Here the sheet is hidden
 * first and only then does navigation go back.
 */
internal fun cancelAction(sheetState: ModalBottomSheetState, onBackClick: () -> Unit): suspend () -> Unit = {
    sheetState.hide()
    onBackClick()
}

/**
 * Order is hide, then save, then back, so onSaveTicketData runs before the screen is left.
 */
internal fun saveAction(onSaveTicketData: () -> Unit, sheetState: ModalBottomSheetState, onBackClick: () -> Unit): suspend () -> Unit = {
    sheetState.hide()
    onSaveTicketData()
    onBackClick()
}

/**
 * Hides the sheet and then navigates back, the same steps as cancelAction.
 */
internal fun sendSheetBody(sheetState: ModalBottomSheetState, onBackClick: () -> Unit): suspend () -> Unit = {
    sheetState.hide()
    onBackClick()
}

/**
 * Only hides the sheet and does not navigate, so the user stays on the form with their input still
 * in place.
 */
internal fun errorSheetBody(sheetState: ModalBottomSheetState): suspend () -> Unit = { sheetState.hide() }

/**
 * Save maps to the confirm button and discard maps to the dismiss button. Each launches its
 * suspend action in this composable's own remembered scope.
 */
@Composable
internal fun CancelBottomSheetContent(cancel: suspend () -> Unit, save: suspend () -> Unit) {
    // Required because the DialogLayout callbacks are plain lambdas, while cancel and save are
    // suspend functions.
    val scope = rememberCoroutineScope()
    DialogLayout(
        title = stringResource(id = R.string.contact_support_cancel_title),
        text = stringResource(id = R.string.contact_support_cancel_description),
        confirmText = stringResource(id = R.string.button_label_save),
        onConfirm = { scope.launch { save() } },
        dismissText = stringResource(id = R.string.button_label_discard),
        onDismiss = { scope.launch { cancel() } },
    )
}

/**
 * A single-button dialog; confirming runs body, which sendSheetBody builds as hide-then-back.
 */
@Composable
internal fun SendBottomSheetContent(body: suspend () -> Unit) {
    val scope = rememberCoroutineScope()
    DialogLayout(
        title = stringResource(R.string.contact_support_sent_title),
        text = stringResource(R.string.contact_support_sent_description),
        confirmText = stringResource(R.string.general_ok),
        onConfirm = { scope.launch { body() } },
    )
}

/**
 * A single-button dialog whose body comes from errorSheetBody, so confirming only closes the
 * sheet.
 */
@Composable
internal fun ErrorBottomSheetContent(body: suspend () -> Unit) {
    val scope = rememberCoroutineScope()
    DialogLayout(
        title = stringResource(R.string.error_generic_description),
        text = stringResource(R.string.contact_support_error_description),
        confirmText = stringResource(R.string.general_continue),
        onConfirm = { scope.launch { body() } },
    )
}

/**
 * Shows a centered h1 title with the full width, then the description in body1 below a fixed 32dp
 * gap.
 */
@Composable
@Suppress("UnusedPrivateMember")
private fun Header() {
    Column(horizontalAlignment = Alignment.Start) {
        Text(
            text = stringResource(id = R.string.contact_support),
            modifier = Modifier.fillMaxWidth(1f),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h1,
        )
        Spacer(modifier = Modifier.height(32.dp))
        Text(
            text = stringResource(R.string.contact_support_description),
            style = MaterialTheme.typography.body1,
        )
    }
}

/**
 * A single-line text field with an optional message under it. The field's error styling follows
 * isError alone.
 */
@Composable
private fun InputField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    keyboardOptions: KeyboardOptions,
    isError: Boolean,
    errorText: String,
) {
    Column(horizontalAlignment = Alignment.Start) {
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(1f),
            label = {
                Text(text = label, style = MaterialTheme.typography.body1)
            },
            textStyle = MaterialTheme.typography.body1,
            isError = isError,
            keyboardOptions = keyboardOptions,
            singleLine = true,
            maxLines = 1,
        )
        // The caption appears only when both conditions hold. With isError true and an empty
        // errorText, the field is styled as an error but shows no message.
        if (isError && errorText.isNotEmpty()) {
            Text(
                text = errorText,
                modifier = Modifier.padding(start = 8.dp, top = 4.dp),
                style = MaterialTheme.typography.caption,
                color = MaterialTheme.colors.error,
            )
        }
    }
}

/**
 * Required fields get " *" appended to their label text; the description field uses a placeholder
 * instead and has no marker.
 */
@Composable
private fun InputForm(
    data: CustomerSupportData,
    list: List<String>,
    onSubjectChange: (String) -> Unit,
    onDescriptionChange: (String) -> Unit,
    onNameChange: (String) -> Unit,
    onLastNameChange: (String) -> Unit,
    onEmailChange: (String) -> Unit,
) {
    Column(horizontalAlignment = Alignment.Start) {
        SubjectDropDownMenu(list = list, subject = data.subject, onSubjectChange = onSubjectChange)
        Spacer(modifier = Modifier.height(8.dp))
        // Edits that would make the text longer than 5000 characters are dropped whole. For
        // example, a paste that would give 5001 characters is ignored and the old text stays,
        // rather than being cut to fit. minLines and maxLines are both 5, so the box keeps a fixed
        // five-line height.
        OutlinedTextField(
            value = data.description,
            onValueChange = { if (it.length <= 5000) onDescriptionChange(it) },
            modifier = Modifier.fillMaxWidth(1f),
            textStyle = MaterialTheme.typography.body1,
            placeholder = {
                Text(
                    text = stringResource(id = R.string.contact_support_description_hint),
                    style = MaterialTheme.typography.body1,
                )
            },
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Sentences,
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Default,
            ),
            singleLine = false,
            maxLines = 5,
            minLines = 5,
        )
        Spacer(modifier = Modifier.height(32.dp))
        // Next moves focus onward from name and last name, and the email field ends with Done.
        InputField(
            value = data.name,
            label = stringResource(R.string.CreateAccount_NamePlaceholder) + " *",
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next),
            isError = data.showErrorName,
            errorText = stringResource(R.string.Validation_NameEmpty),
            onValueChange = onNameChange,
        )
        Spacer(modifier = Modifier.height(16.dp))
        InputField(
            value = data.lastName,
            label = stringResource(R.string.CreateAccount_LastNamePlaceholder) + " *",
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next),
            isError = data.showErrorLastName,
            errorText = stringResource(R.string.Validation_LastNameEmpty),
            onValueChange = onLastNameChange,
        )
        Spacer(modifier = Modifier.height(16.dp))
        InputField(
            value = data.email,
            label = stringResource(R.string.contact_support_email_hint) + " *",
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Done),
            isError = data.showErrorEmail,
            errorText = stringResource(R.string.onboarding_signin_email_input_error),
            onValueChange = onEmailChange,
        )
    }
}

/**
 * The subject can only be chosen from list. With an empty list, as in the preview, the menu opens
 * with no items and the subject cannot be set.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun SubjectDropDownMenu(
    list: List<String>,
    subject: String,
    onSubjectChange: (String) -> Unit,
) {
    // Local UI state only; the chosen subject itself is stored by the caller through
    // onSubjectChange.
    var expanded by remember { mutableStateOf(false) }
    // Toggles on every expand request instead of using the value the callback provides, so each
    // tap on the box flips the menu open or closed.
    ExposedDropdownMenuBox(expanded = expanded, onExpandedChange = { expanded = !expanded }) {
        // readOnly stops typing, so the field's value changes only through the menu items below.
        OutlinedTextField(
            value = subject,
            onValueChange = onSubjectChange,
            readOnly = true,
            label = {
                Text(
                    text = stringResource(id = R.string.contact_support_subject_hint) + " *",
                    style = MaterialTheme.typography.body1,
                )
            },
            textStyle = MaterialTheme.typography.body1,
            modifier = Modifier.fillMaxWidth(1f),
            trailingIcon = {
                ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded)
            },
            singleLine = true,
        )
        // Tapping outside the menu closes it without changing the subject.
        ExposedDropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // Selecting an item reports it and closes the menu in that same click handler.
            list.forEach { item ->
                DropdownMenuItem(
                    onClick = {
                        onSubjectChange(item)
                        expanded = false
                    },
                ) {
                    Text(
                        text = item,
                        modifier = Modifier.fillMaxWidth(),
                        style = MaterialTheme.typography.body1,
                    )
                }
            }
        }
    }
}

/**
 * Renders the screen once per theme from ThemePreviewProviders, with a default
 * CustomerSupportData, no subjects and no-op callbacks. onSendTicket returns a default
 * CreateTicketResponse.
 */
@Preview
@Composable
private fun PreviewCustomerSupportScreen(@PreviewParameter(ThemePreviewProviders::class) provider: ComposeThemeProvider) {
    PreviewWithBackground(provider) {
        CustomerSupportTicketScreen(
            ticketData = remember { CustomerSupportData() },
            subjects = emptyList(),
            onSubjectChange = {},
            onDescriptionChange = {},
            onNameChange = {},
            onLastNameChange = {},
            onEmailChange = {},
            onSendTicket = { CreateTicketResponse() },
            onSaveTicketData = {},
            onBackClick = {},
        )
    }
}
