/*
 * Shows a Compose screen for editing the call quick replies held by the watch's call quick-reply
 * provider. The view model is seeded once, when the fragment is constructed, with the provider's
 * replies and its limits on reply count and reply length. On each resume the fragment rechecks the
 * SMS-sending permissions and pushes Granted or Denied into the view model's permission state.
 * Edits confirmed on the screen are handed back to the provider to be saved and synced.
 */
package com.ixlanor.secondo.screens.settings.displaynotifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp

import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.distress.permission.PermissionCompat
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.BaseFragment
import com.ixlanor.secondo.screens.onboarding.PermissionState
import com.ixlanor.secondo.screens.onboarding.arePermissionsGranted
import com.ixlanor.secondo.screens.onboarding.permissions.sendSmsPermissions
import com.ixlanor.secondo.screens.settings.displaynotifications.components.ResponseContent
import com.ixlanor.secondo.screens.settings.displaynotifications.components.ResponseScreenViewModel
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.provider.QuickReplyProvider

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CallQuickReplyFragment : BaseFragment() {
    override val name: String = "CallQuickReplyFragment"

    /**
     * Assigned in onCreate and read by onCreateView, so it must not be used before onCreate has
     * run.
     */
    lateinit var permissionHelper: PermissionCompat.PermissionHelper
    val quickReplyProvider: QuickReplyProvider = ProviderFactory.watch.watchManager.callQuickReplyProvider
    /**
     * Built at construction time, so the editor starts from the replies and limits the provider
     * reports at that moment, not when the fragment resumes.
     */
    val viewModel: ResponseScreenViewModel = ResponseScreenViewModel(
        replies = quickReplyProvider.getRepliesWithDefaults(),
        maxReplies = quickReplyProvider.maxReplies,
        maxReplyLength = quickReplyProvider.maxReplyLength
    )

    companion object {
        fun newInstance(): CallQuickReplyFragment {
            return CallQuickReplyFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        permissionHelper = PermissionCompat.create(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a permission granted or revoked while the fragment was paused
        // is reflected on return.
        viewModel.permissionState.update { checkPermissions() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView {
        return ComposeView(requireContext()).apply {
            setContent {
                BrandTheme {
                    ResponseContent(
                        modifier = Modifier.padding(horizontal = 32.dp),
                        viewModel = viewModel,
                        helper = permissionHelper,
                        screenTitle = getString(R.string.filtered_notifications_call_reply_title),
                        onNavigationClick = {
                            mainController.goBack()
                        },
                        onEditDone = {
                            KronabyApplication.scope.launch {
                                // Runs in KronabyApplication.scope rather than in a scope tied to
                                // this fragment, so leaving the screen does not cancel a save
                                // already started.
                                quickReplyProvider.saveAndSyncReplies(it)
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * Returns Denied unless sendSmsPermissions reports that every required SMS permission is
     * granted.
     */
    private fun checkPermissions() = if (sendSmsPermissions.arePermissionsGranted()) {
        PermissionState.Granted
    } else {
        PermissionState.Denied
    }
}
