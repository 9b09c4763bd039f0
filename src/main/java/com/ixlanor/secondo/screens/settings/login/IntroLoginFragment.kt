/*
 * Shows the intro login screen as a Compose fragment and connects it to a login view model from
 * ProviderFactory. The model's loginState is collected with the lifecycle, and a SignedIn state
 * sends the user back. The model's dialog flow is collected through launchOnStarted on the view
 * lifecycle owner, and each message is shown as a dialog. Each button runs in a coroutine inside
 * handleSignInUnavailable, then either starts web sign-in with Google or Apple or opens the email
 * login or create-account fragment.
 */
package com.ixlanor.secondo.screens.settings.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.amplifyframework.auth.AuthProvider
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.login.LoginState
import com.ixlanor.secondo.provider.login.dialogInfo
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.screens.account.IntroLoginScreen
import com.ixlanor.secondo.screens.workout.utils.launchOnStarted
import com.ixlanor.secondo.utils.handleSignInUnavailable
import com.ixlanor.secondo.utils.showDialogInfo
import kotlinx.coroutines.launch

class IntroLoginFragment : ComposeFragment() {

    @Composable
    override fun ComposeContent() {
        val coroutineScope = rememberCoroutineScope()

        // remember keeps one view model across recompositions, so its state and flows persist.
        val model = remember { ProviderFactory.createLoginViewModel() }

        val stateFlowLifecycleAware = model.loginState
        // Uninitialized stands in until the flow emits its first value.
        val loginState by stateFlowLifecycleAware.collectAsStateWithLifecycle(LoginState.Uninitialized)

        // Keyed on loginState, this reruns on every state change, and only SignedIn triggers
        // navigation.
        LaunchedEffect(loginState) {
            when (loginState) {
                LoginState.SignedIn -> {
                    mainController.goBack()
                }
                else -> {}
            }
        }

        val viewOwner = viewLifecycleOwner
        // The Unit key starts the dialog collection once, so recomposition does not restart it.
        LaunchedEffect(Unit) {
            viewOwner.launchOnStarted {
                model.dialog.collect { message ->
                    requireContext().showDialogInfo(message.dialogInfo)
                }
            }
        }

        IntroLoginScreen(
            onGoogleLogin = {
                coroutineScope.launch {
                    // These coroutines use the composition's scope, which is cancelled when the
                    // screen leaves composition.
                    handleSignInUnavailable {
                        model.signInWithWebUI(AuthProvider.google(), requireActivity())
                    }
                }
            },
            onAppleLogin = {
                coroutineScope.launch {
                    handleSignInUnavailable {
                        model.signInWithWebUI(AuthProvider.apple(), requireActivity())
                    }
                }
            },
            onEmailLogin = {
                coroutineScope.launch {
                    handleSignInUnavailable {
                        mainController.gotoNextFragment(EmailLoginFragment(), true)
                    }
                }
            },
            onCreateAccount = {
                coroutineScope.launch {
                    handleSignInUnavailable {
                        mainController.gotoNextFragment(CreateAccountFragment(), true)
                    }
                }
            },
            {
                mainController.goBack()
            },
        )
    }

    override val name = "IntroLoginFragment"
}
