package com.ixlanor.secondo.screens.status.connection

import android.app.Activity.RESULT_OK
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import com.ixlanor.logger.debug
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.status.BaseStatusFragment
import com.ixlanor.secondo.utils.CompanionDeviceUtils
import com.ixlanor.secondo.widget.compose.BrandTheme
import kotlinx.coroutines.launch

class CompanionOnboardingStatusFragment : BaseStatusFragment() {
    /**
     * Set in onCreate. Launching before that throws UninitializedPropertyAccessException.
     */
    private lateinit var startIntentSenderForResult: ActivityResultLauncher<IntentSenderRequest>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The result is only logged. Success or failure does not change anything on this card.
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
                // The scope belongs to the composition, so a pending associate() is cancelled when
                // the card leaves the screen.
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
        // Without a known watch address, the tap does nothing and shows no feedback.
        val address = ProviderFactory.getWatch().address ?: return
        // Throws IllegalStateException if the fragment is no longer attached when this runs.
        val context = requireContext()

        // The system association dialog is started through the launcher, so its result reaches the
        // callback registered in onCreate. The second callback argument is ignored.
        CompanionDeviceUtils.associateDevice(context, address, { intentSender, _ ->
            val senderRequest = IntentSenderRequest.Builder(intentSender).build()
            startIntentSenderForResult.launch(senderRequest)
        })
    }
}
