/*
 * A debug screen shows the current and the last accepted privacy policy, read from the watch
 * manager's app message provider, and offers three actions that change them. The fragment keeps
 * two Compose MutableState values and refreshes both from the provider on creation and after each
 * action. The screen composable reads them as read-only State, so each refresh recomposes the two
 * text fields. Actions are handed to the composable as suspend lambdas that its buttons launch in
 * a scope tied to the composition. The delayed action starts its own work in an application-wide
 * scope so that work outlives the screen, while the preview passes null states and empty lambdas.
 */
package com.ixlanor.secondo.screens.debugsettings

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.ScreenTitle
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.watch.provider.usercommunication.AppMessageProvider
import com.ixlanor.watch.storage.PrivacyPolicyStorage
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DebugPrivacyPolicyFragment : ComposeFragment() {

    override val name = "DebugPrivacyPolicy"

    /**
     * Resolved once, when the fragment is constructed; every read and debug action on this screen
     * goes through this one provider instance.
     */
    internal val appMessageProvider: AppMessageProvider = ProviderFactory.getWatch().watchManager.appMessageProvider

    /**
     * Held as Compose state so that writes from updatePolicyState recompose the fields; it stays
     * null until the first refresh.
     */
    private val currentPolicy: MutableState<PrivacyPolicyStorage.VersionedPrivacyPolicy?> = mutableStateOf(null)
    private val lastAcceptedPolicy: MutableState<PrivacyPolicyStorage.VersionedPrivacyPolicy?> = mutableStateOf(null)

    /**
     * The state does not observe the provider, so this copy must follow every provider mutation,
     * or the fields keep showing stale values.
     */
    private fun updatePolicyState() {
        currentPolicy.value = appMessageProvider.currentPrivacyPolicy
        lastAcceptedPolicy.value = appMessageProvider.acceptedPrivacyPolicy
    }

    override fun getFeaturePathName(): String {
        return getString(R.string.settings)
    }

    @Composable
    override fun ComposeContent() {
        // Passed positionally in the order increment, delayed increment, clear, matching the
        // parameter order of DebugPrivacyPolicyScreen.
        DebugPrivacyPolicyScreen(
            currentPolicy,
            lastAcceptedPolicy,
            {
                appMessageProvider.debugPrivacyPolicyIncrementCurrentPolicyVersion()
                updatePolicyState()
            },
            {
                // Runs in the application scope so it is not tied to this screen
                KronabyApplication.scope.launch {
                    // Only the coroutine launched in the application scope suspends here; the
                    // lambda itself returns right after launch, so the button's coroutine finishes
                    // at once.
                    delay(10.seconds)
                    appMessageProvider.debugPrivacyPolicyIncrementCurrentPolicyVersion()
                    // Writes state owned by this fragment instance, which may no longer be on
                    // screen ten seconds later.
                    updatePolicyState()
                }
            },
            {
                appMessageProvider.debugPrivacyPolicyClear()
                updatePolicyState()
            },
        )
    }

    override fun accessEvenIfDisconnected(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Refreshing here lets the fields show provider values instead of null on the first
        // composition.
        updatePolicyState()
    }
}

@Preview
@Composable
fun DebugPrivacyPolicyPreview() {
    // Both remembered states stay null, so the preview renders the text "null" in each field.
    val currentPrivacyPolicyVersion = remember { mutableStateOf<PrivacyPolicyStorage.VersionedPrivacyPolicy?>(null) }
    val lastAcceptPrivacyPolicyVersion = remember { mutableStateOf<PrivacyPolicyStorage.VersionedPrivacyPolicy?>(null) }
    AndroidComposeTheme(FestinaComposeThemeProvider) {
        DebugPrivacyPolicyScreen(
            currentPolicy = currentPrivacyPolicyVersion,
            lastAcceptedPolicy = lastAcceptPrivacyPolicyVersion,
            onIncrementVersion = {},
            onIncrementVersionDelayed = {},
            onClearPolicy = {},
        )
    }
}

@Composable
internal fun DebugPrivacyPolicyScreen(
    currentPolicy: State<PrivacyPolicyStorage.VersionedPrivacyPolicy?>,
    lastAcceptedPolicy: State<PrivacyPolicyStorage.VersionedPrivacyPolicy?>,
    onIncrementVersion: suspend () -> Unit,
    onIncrementVersionDelayed: suspend () -> Unit,
    onClearPolicy: suspend () -> Unit,
) {
    // Coroutines launched here are cancelled when the screen leaves composition; work the delayed
    // lambda launched in the application scope is not affected.
    val scope = rememberCoroutineScope()
    Card {
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 24.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {

            ScreenTitle(modifier = Modifier.padding(vertical = 16.dp), title = "Privacy policy")

            OutlinedTextField(
                value = "${currentPolicy.value}",
                onValueChange = {},
                enabled = false,
                readOnly = true,
                label = { Text("Current version") },
            )

            OutlinedTextField(
                value = "${lastAcceptedPolicy.value}",
                onValueChange = {},
                enabled = false,
                readOnly = true,
                label = { Text("Last accepted version") },
            )

            Text(
                text =
                "Increment the major version of the last fetched privacy policy version. " +
                    "This will be overridden the next time the API is actually polled.",
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.LightGray, shape = RectangleShape),
            )

            Button(
                onClick = { scope.launch { onIncrementVersion() } },
            ) {
                Text("Increment Version")
            }

            Text(
                text =
                "Wait 10 seconds and then increment the major version. " +
                    "This is run in the App scope, allowing for navigation to some other place in the app. " +
                    "There will be no feedback in this UI.",
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.LightGray, shape = RectangleShape),
            )

            // Each tap schedules its own ten-second wait, so three taps lead to three increments
            // after the delay.
            Button(
                onClick = { scope.launch { onIncrementVersionDelayed() } },
            ) {
                Text("Increment Version DELAYED")
            }

            Text(
                text = "Set current policy and last accepted to the latest version that is hardcoded in the app.",
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.LightGray, shape = RectangleShape),
            )

            Button(
                onClick = { scope.launch { onClearPolicy() } },
            ) {
                Text("Clear policy")
            }
        }
    }
}
