/*
 * Shows a Compose card that asks the user to pair the watch as a companion device, and starts the
 * system association flow when its button is pressed. onCreate registers the intent-sender
 * launcher. onCreateView builds a ComposeView whose button runs associate in a composition-scoped
 * coroutine. associate passes the watch address to CompanionDeviceUtils, whose callback feeds the
 * returned IntentSender into that launcher. The outcome is only logged, and StatusHighlightCard
 * holds the card layout.
 */
package com.ixlanor.secondo.screens.status.connection

import android.app.Activity.RESULT_OK
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.ButtonOutlined
import com.ixlanor.commonui.CapsText
import com.ixlanor.commonui.PreviewWithBackground
import com.ixlanor.commonui.ThemePreviewProviders
import com.ixlanor.commonui.theme.ComposeThemeProvider
import com.ixlanor.logger.debug
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.status.BaseStatusFragment
import com.ixlanor.secondo.utils.CompanionDeviceUtils
import com.ixlanor.secondo.widget.compose.BrandTheme
import kotlinx.coroutines.launch

class CompanionOnboardingStatusFragment : BaseStatusFragment() {
    /**
     * Assigned in onCreate, which runs before onCreateView, so any button click sees it
     * initialised.
     */
    private lateinit var startIntentSenderForResult: ActivityResultLauncher<IntentSenderRequest>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // RESULT_OK means the association completed. Any other code, including the user
        // cancelling, is logged as a failure and nothing else changes.
        startIntentSenderForResult = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                debug { "Successfully associated device from status card" }
            } else {
                debug { "Fail to associate device from status card" }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = ComposeView(requireContext())

        view.setContent {
            BrandTheme {
                // The scope is cancelled when this composition leaves, which also cancels an
                // associate call still suspended.
                val scope = rememberCoroutineScope()
                StatusHighlightCard(
                    title = stringResource(R.string.companion_onboarding_title),
                    body = stringResource(R.string.companion_onboarding_body),
                    buttonText = stringResource(R.string.general_continue),
                    onClick = {
                        scope.launch { associate() }
                    },
                )
            }
        }

        return view
    }

    private suspend fun associate() {
        // With no known watch address, the click silently does nothing.
        val address = ProviderFactory.getWatch().address ?: return
        val context = requireContext()

        // Only the callback's first argument, the IntentSender, is used. It is wrapped in a
        // request and launched, and the result arrives in the handler registered in onCreate.
        CompanionDeviceUtils.associateDevice(context, address, { intentSender, _ ->
            val senderRequest = IntentSenderRequest.Builder(intentSender).build()
            startIntentSenderForResult.launch(senderRequest)
        })
    }
}

/**
 * Renders the card on a white background for each theme supplied by ThemePreviewProviders, with a
 * no-op click.
 */
@Preview
@Composable
private fun PreviewStatusHighlightCard(@PreviewParameter(ThemePreviewProviders::class) provider: ComposeThemeProvider) {
    PreviewWithBackground(provider) {
        Column(Modifier.background(Color.White, RectangleShape)) {
            StatusHighlightCard(
                title = stringResource(R.string.companion_onboarding_title),
                body = stringResource(R.string.companion_onboarding_body),
                buttonText = stringResource(R.string.general_continue),
                onClick = { },
            )
        }
    }
}

/**
 * Draws a thick coloured band over a white, padded, full-width column holding the title, the body
 * and a centred outlined button. All text uses the theme's onSecondary colour, and color tints
 * only the top band.
 */
@Composable
private fun StatusHighlightCard(
    modifier: Modifier = Modifier,
    title: String,
    body: String,
    buttonText: String,
    onClick: () -> Unit,
    color: Color = Color(0xFFFFBD64),
) {
    Column(modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Divider serves here as a 34dp solid band rather than a thin rule.
        Divider(color = color, thickness = 34.dp)
        Column(
            modifier = Modifier
                .background(Color.White, RectangleShape)
                .padding(start = 32.dp, top = 16.dp, end = 32.dp, bottom = 24.dp)
                .fillMaxWidth(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(text = title, color = MaterialTheme.colors.onSecondary, style = MaterialTheme.typography.h5)
            Spacer(Modifier.height(12.dp))
            Text(text = body, color = MaterialTheme.colors.onSecondary, style = MaterialTheme.typography.body1)
            Spacer(Modifier.height(12.dp))
            // Only the button is centred. The title and body stay start-aligned.
            ButtonOutlined(Modifier.align(Alignment.CenterHorizontally), onClick) {
                CapsText(buttonText, color = MaterialTheme.colors.onSecondary)
            }
        }
    }
}
