/*
 * Shows the watch's current user message as a survey prompt and sends each button tap back to the
 * message provider. SurveyScreen collects the current message and keeps only the buttons whose
 * precondition flow reports true. It passes the message and its callbacks through SurveyWrapper,
 * which adds a top bar with a close icon, to SurveyStartingScreen and Buttons. Each tap first
 * registers its action with the provider. Dismiss and Done then launch a coroutine that dismisses
 * the current message and navigates back only if that succeeds; otherwise a toast shows the error.
 */
package com.ixlanor.secondo.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme.colors
import androidx.compose.material.MaterialTheme.typography
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.commonui.ButtonBorderless
import com.ixlanor.commonui.ButtonFilled
import com.ixlanor.commonui.HeaderWithIcon
import com.ixlanor.commonui.PreviewWithBackground
import com.ixlanor.commonui.ThemePreviewProviders
import com.ixlanor.commonui.TopBar
import com.ixlanor.commonui.theme.ComposeThemeProvider
import com.ixlanor.secondo.R
import com.ixlanor.watch.WatchProvider
import com.ixlanor.watch.provider.usercommunication.MessageAction
import com.ixlanor.watch.provider.usercommunication.MessageButtonData
import com.ixlanor.watch.provider.usercommunication.MessageButtonPrecondition
import com.ixlanor.watch.provider.usercommunication.UserMessage
import com.ixlanor.watch.provider.usercommunication.UserMessageProvider
import kotlinx.coroutines.launch

@Composable
fun SurveyScreen(watchProvider: WatchProvider, onOpenSurvey: (String) -> Unit, onNavigateBack: () -> Unit) {
    // With no keys, remember keeps the first provider for as long as this call stays in
    // composition, even if a different watchProvider is passed later.
    val userMessageProvider = remember {
        watchProvider.watchManager.userMessageProvider
    }
    // The initial value is null, so until the flow emits, the title and body are empty and no
    // buttons are shown.
    val state by userMessageProvider.currentMessageFlow().collectAsStateWithLifecycle(null)
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // Each button's precondition flow starts as false, so a button appears only after its flow
    // emits true. A null message gives an empty list.
    val buttons = state?.actionButtons()?.filter { buttonData ->
        userMessageProvider.getPreconditionFlow(buttonData.precondition).collectAsStateWithLifecycle(false).value
    }.orEmpty()
    // The lambda is built once and captures scope, context and the provider. Its argument is the
    // callback to run after a successful dismiss.
    val dismiss = remember {
        { onDismiss: () -> Unit -> scope.launch { dismissSurveyMessage(userMessageProvider, onDismiss, context) } }
    }
    // Closing through the top bar only navigates back; it registers no action and does not dismiss
    // the message.
    SurveyWrapper(onClose = onNavigateBack) {
        // The onOpenUrl lambda ignores the string Buttons passes and reads state?.url, falling
        // back to "". Opening the URL registers OpenUrl but leaves the message in place.
        SurveyStartingScreen(
            message = state,
            onOpenUrl = {
                userMessageProvider.registerMessageAction(MessageAction.OpenUrl)
                onOpenSurvey(state?.url ?: "")
            },
            onDismiss = {
                userMessageProvider.registerMessageAction(MessageAction.Dismiss)
                dismiss(onNavigateBack)
            },
            onDone = {
                userMessageProvider.registerMessageAction(MessageAction.Done)
                dismiss(onNavigateBack)
            },
            buttons = buttons
        )
    }
}

/**
 * Draws only the buttons in the buttons list, in list order; message is used solely to supply the
 * URL for the open button.
 */
@Composable
private fun Buttons(message: UserMessage?, onOpenUrl: (String) -> Unit, onDismiss: () -> Unit, onDone: () -> Unit, buttons: List<MessageButtonData>) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // The action picks the style: OpenUrl gets a filled button at least 300dp wide, and
        // Dismiss and Done get borderless buttons using the title carried in the button data.
        buttons.forEach { buttonData ->
            when (buttonData.action) {
                MessageAction.OpenUrl -> ButtonFilled(Modifier.widthIn(min = 300.dp), text = buttonData.title, onClick = { onOpenUrl(message?.url ?: "") })
                MessageAction.Dismiss -> ButtonBorderless(text = buttonData.title, onClick = onDismiss)
                MessageAction.Done -> ButtonBorderless(text = buttonData.title, onClick = onDone)
            }
        }
    }
}

@Composable
private fun SurveyBody(message: String) {
    Text(
        text = message,
        color = colors.onBackground,
        style = typography.body1
    )
}

/**
 * Lays out header, body and buttons in a column that scrolls vertically when the content is taller
 * than the screen, with 32dp side padding.
 */
@Composable
private fun SurveyStartingScreen(message: UserMessage?, onOpenUrl: (String) -> Unit, onDismiss: () -> Unit, onDone: () -> Unit, buttons: List<MessageButtonData>) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 32.dp)
    ) {
        Spacer(modifier = Modifier.height(32.dp))

        // When the message is null, the header keeps its icon but shows an empty title.
        HeaderWithIcon(
            icon = painterResource(id = R.drawable.survey_icon),
            title = message?.title.orEmpty()
        )

        Spacer(modifier = Modifier.height(24.dp))

        SurveyBody(message?.body.orEmpty())

        Spacer(modifier = Modifier.weight(1f))

        Spacer(modifier = Modifier.height(32.dp))

        Buttons(message = message, onOpenUrl = onOpenUrl, onDismiss = onDismiss, onDone = onDone, buttons = buttons)

        Spacer(modifier = Modifier.height(48.dp))
    }
}

/**
 * ThemePreviewProviders supplies the theme providers, and a preview is rendered for each one.
 */
@Composable
@Preview(group = "SurveyScreen")
private fun SurveyStartingScreenPreview(@PreviewParameter(ThemePreviewProviders::class) provider: ComposeThemeProvider) {
    PreviewWithBackground(provider) {
        SurveyWrapper(onClose = {}) {
            // Only the Dismiss button is passed in buttons, so the preview shows that single
            // button despite the three buttons of the message.
            SurveyStartingScreen(
                message = UserMessage.Survey(
                    title = "Help us shape the future",
                    body = "Injoying your Orbit experience?\nWeâ€™d love to hear what you think. Share happy, sad, or anything in-between in our customer survey.",
                    url = "https://survey",
                    openButtonTitle = "menu.about.legal.privacy.notice",
                    doneButtonTitle = "ticket.got_it",
                    dismissButtonTitle = "generic.cancel",
                ),
                onOpenUrl = { },
                onDismiss = { },
                onDone = { },
                buttons = listOf(MessageButtonData(MessageAction.Dismiss, "generic.cancel", MessageButtonPrecondition.NoActionTaken))
            )
        }
    }
}

/**
 * Puts a surface-coloured, full-screen column under a top bar whose close icon calls onClose. The
 * content is placed below the bar and centred horizontally.
 */
@Composable
private fun SurveyWrapper(onClose: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.surface, RectangleShape),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        TopBar(
            navigationIcon = painterResource(R.drawable.ic_close),
            onNavigationClick = onClose,
            title = stringResource(R.string.user_message_type_survey)
        )
        // The content runs in this Column's scope, so callers can use column modifiers such as
        // weight.
        content()
    }
}

/** Acknowledges the current message; [onDismiss] follows once the service took it, else the error is shown. */
private suspend fun dismissSurveyMessage(provider: UserMessageProvider, onDismiss: () -> Unit, context: Context) {
    // The call runs in the composition's coroutine scope. If the screen leaves composition first,
    // that scope is cancelled, and neither navigation nor the toast may happen.
    provider.dismissCurrentMessage()
        .onSuccess { onDismiss() }
        .onFailure { Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show() }
}
