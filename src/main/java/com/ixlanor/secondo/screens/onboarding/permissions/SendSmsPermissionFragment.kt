package com.ixlanor.secondo.screens.onboarding.permissions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import com.ixlanor.secondo.screens.onboarding.Onboarding
import com.ixlanor.secondo.screens.onboarding.OnboardingPermissionFragment
import com.ixlanor.secondo.screens.onboarding.PermissionState
import com.ixlanor.secondo.screens.onboarding.arePermissionsGranted

class SendSmsPermissionFragment : OnboardingPermissionFragment() {

    override val name = "OnboardingSendSmsPermission"
    override val permissions: List<String> = sendSmsPermissions

    @Composable
    override fun ComposeContent() {
        // Skipping marks SEND_SMS_PERMISSION handled before calling updateState, so the recomputed
        // state moves past this step without a grant. Idle is shown until permissionState first
        // emits.
        SendSmsPermissionContent(
            onGrant = { requestPermissionOrGoToSettings() },
            onSkip = {
                onboarding.setHandled(Onboarding.State.SEND_SMS_PERMISSION)
                onboarding.updateState()
            },
            permissionState = permissionState.collectAsState(PermissionState.Idle).value,
        )
    }

    companion object {
        fun newInstance(): SendSmsPermissionFragment {
            return SendSmsPermissionFragment()
        }

        fun isBadgeVisible(): Boolean {
            // The badge stays visible until the same sendSmsPermissions list used for the request
            // is reported granted.
            return !arePermissionsGranted(sendSmsPermissions)
        }
    }
}
