package com.ixlanor.secondo.screens.debugsettings

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.watch.provider.usercommunication.AppMessageProvider
import com.ixlanor.watch.storage.PrivacyPolicyStorage
import kotlinx.coroutines.launch

class DebugPrivacyPolicyFragment : ComposeFragment() {

    private val name = "DebugPrivacyPolicy"

    internal val appMessageProvider: AppMessageProvider = ProviderFactory.getWatch().getWatchManager().getAppMessageProvider()

    /**
     * Null until updatePolicyState runs. The screen reads these MutableState holders, so assigning
     * a new value recomposes it.
     */
    private val currentPolicy: MutableState<PrivacyPolicyStorage.VersionedPrivacyPolicy?> = mutableStateOf(null)
    private val lastAcceptedPolicy: MutableState<PrivacyPolicyStorage.VersionedPrivacyPolicy?> = mutableStateOf(null)

    /**
     * The provider is read on demand rather than observed, so each action below must call this
     * after changing the policy.
     */
    private fun updatePolicyState() {
        currentPolicy.value = appMessageProvider.getCurrentPrivacyPolicy()
        lastAcceptedPolicy.value = appMessageProvider.getAcceptedPrivacyPolicy()
    }

    override fun getName(): String {
        return name
    }

    override fun getFeaturePathName(): String {
        return getString(R.string.settings)
    }

    @Composable
    override fun ComposeContent() {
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
                    appMessageProvider.debugPrivacyPolicyIncrementCurrentPolicyVersion()
                    // Kept inside the same coroutine so the refresh happens only after the
                    // increment has finished.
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
        // Loads both policies before the first composition so the screen does not start out
        // showing nulls.
        updatePolicyState()
    }
}
