/*
 * Shows one editable URL field for each webhook action the webhook provider lists, and saves each
 * edit back through that provider as it is typed. WebhookScreen builds a scrolling column with a
 * header, the description texts, the action items in list order and a feedback view at the end.
 * Each WebhookItem keeps the field text in its own remembered state, which starts from the
 * provider's stored URL. Every provider call goes through ProviderFactory and passes the
 * composable's current Context.
 */
package com.ixlanor.secondo.behaviour.webhook

import android.content.Context
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.HeaderWithIcon
import com.ixlanor.commonui.fadingEdgeTop
import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.counter.FeedbackView
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.webhook.WebhookAction

@Composable
private fun WebhookDescription() {
    Text(
        text = stringResource(R.string.behaviour_webhook_description_1),
        color = Color.White, style = MaterialTheme.typography.body1,
    )
    Spacer(Modifier.height(16.dp))
    Text(
        text = stringResource(R.string.behaviour_webhook_description_2),
        color = Color.White, style = MaterialTheme.typography.caption,
    )
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun WebhookItem(action: WebhookAction) {
    val context = LocalContext.current
    // The initial value is read only when this item first enters composition, because remember has
    // no key. A URL changed elsewhere while the item stays on screen does not refresh the field.
    // The stored value may be null, so the state is nullable.
    var state by remember { mutableStateOf(ProviderFactory.getWebhookProvider().getActionUrlString(context, action)) }
    // These colors are used only by indicatorLine below, to draw the underline beneath the basic
    // field.
    val colors = TextFieldDefaults.textFieldColors(
        textColor = Color.White,
        backgroundColor = Color.Transparent,
        cursorColor = Color.White,
        focusedIndicatorColor = Color.White,
        unfocusedIndicatorColor = Color.White,
        unfocusedLabelColor = colorResource(id = R.color.paletteWhiteSub),
    )
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(action.nameResource),
            color = Color.White, style = MaterialTheme.typography.h4,
        )
        Spacer(Modifier.height(16.dp))
        // A null stored URL shows as an empty field, but the state stays null until the first
        // edit.
        val value = state ?: ""
        // Each change sets the local state and then writes the whole text to the provider at once,
        // with no debounce or format check. Clearing the field stores an empty string, not null.
        BasicTextField(
            value = value,
            onValueChange = {
                state = it
                ProviderFactory.getWebhookProvider().setActionUrlString(context, action, state)
            },
            modifier = with(TextFieldDefaults) {
                // The interaction source is remembered so the same instance is kept across
                // recompositions. Focused and unfocused indicator colors are both white, so the
                // underline looks the same either way.
                Modifier
                    .fillMaxWidth()
                    .indicatorLine(
                        enabled = true,
                        isError = false,
                        interactionSource = remember { MutableInteractionSource() },
                        colors = colors,
                    )
            },
            textStyle = MaterialTheme.typography.body1.copy(color = Color.White),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            cursorBrush = SolidColor(Color.White),
        )
    }
}

@Composable
fun WebhookScreen(analyticsName: String, onFeedback: (String) -> Unit) {
    // The list is fetched again on every recomposition of the screen, and its order sets the order
    // of the items.
    val webhookActions = ProviderFactory.getWebhookProvider().getWebhookActions()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .fadingEdgeTop(16.dp)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 32.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        HeaderWithIcon(
            icon = painterResource(id = R.drawable.ic_webhooks),
            title = stringResource(R.string.behaviour_name_webhook),
            color = Color.White,
        )
        Spacer(Modifier.height(32.dp))
        WebhookDescription()
        Spacer(Modifier.height(40.dp))
        webhookActions.forEachIndexed { index, action ->
            WebhookItem(action)
            // Spacers go only between items: with three actions, spacers follow indices 0 and 1.
            // The gap after the last item comes from the 32dp spacer after the loop. An empty list
            // gives just the 40dp and 32dp gaps in a row.
            if (index != webhookActions.size-1) {
                Spacer(Modifier.height(32.dp))
            }
        }
        Spacer(Modifier.height(32.dp))
        // The feedback view is labelled with the webhook behaviour name and gets the caller's
        // analyticsName and callback.
        FeedbackView(stringResource(R.string.behaviour_name_webhook), analyticsName, onFeedback = onFeedback)
    }
}

@Preview
@Composable
private fun WebhookScreenPreview() {
    AndroidComposeTheme(FestinaComposeThemeProvider) {
        // The preview passes an empty analytics name and a feedback callback that does nothing.
        WebhookScreen("", {})
    }
}
