/*
 * Shows the onboarding step that asks for the SEND_SMS permission. The fragment gives its name and
 * permission list to the base class. It renders SendSmsPermissionContent with the base class's
 * permission state, collected as Compose state starting at Idle. Skipping, or any answer (denied
 * or granted), calls onboarding.setHandled for SEND_SMS_PERMISSION and then
 * onboarding.updateState(), in that order. The companion reports, for a badge, whether the
 * permission is still missing.
 */
package com.ixlanor.secondo.screens.onboarding.permissions

import android.Manifest
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.ixlanor.commonui.PreviewWithBackground
import com.ixlanor.commonui.theme.ComposeThemeProvider
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.onboarding.Onboarding
import com.ixlanor.secondo.screens.onboarding.OnboardingPermissionFragment
import com.ixlanor.secondo.screens.onboarding.OnboardingPermissionInfo
import com.ixlanor.secondo.screens.onboarding.OnboardingPermissionScreen
import com.ixlanor.secondo.screens.onboarding.PermissionState
import com.ixlanor.secondo.screens.onboarding.arePermissionsGranted

class SendSmsPermissionFragment : OnboardingPermissionFragment() {

    override val name = "OnboardingSendSmsPermission"
    /**
     * Points at the top-level list so that isBadgeVisible checks the same permissions without
     * needing a fragment instance.
     */
    override val permissions: List<String> = sendSmsPermissions

    @Composable
    override fun ComposeContent() {
        // The updateState lambda is shared by the skip button and by a final permission answer, so
        // both paths record this step as handled.
        SendSmsPermissionContent(
            onAllowPermission = { requestPermissionOrGoToSettings() },
            updateState = {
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

        /**
         * Negates arePermissionsGranted over sendSmsPermissions. With its single SEND_SMS entry,
         * the badge stays visible until that check reports SEND_SMS as granted.
         */
        fun isBadgeVisible(): Boolean {
            return !sendSmsPermissions.arePermissionsGranted()
        }
    }
}

/**
 * Holds exactly one entry, so every check in this file concerns only SEND_SMS.
 */
val sendSmsPermissions = listOf(Manifest.permission.SEND_SMS)

@Composable
fun SendSmsPermissionContent(
    onAllowPermission: () -> Unit,
    updateState: () -> Unit,
    permissionState: PermissionState,
) {
    val smsPermissionInfo = OnboardingPermissionInfo(
        title = stringResource(R.string.onboarding_send_sms_permission_title),
        icon = R.drawable.ic_all_texts,
        primaryButtonText = stringResource(R.string.onboarding_send_sms_permission_primary_button),
        secondaryButtonText = stringResource(R.string.not_now),
    )

    OnboardingPermissionScreen(
        permissionInfo = smsPermissionInfo,
        onAllowPermission = { onAllowPermission() },
        onSkipPermission = { updateState() },
    ) {
        // The effect is keyed on permissionState, so recomposing with an unchanged Denied or
        // Granted value does not call updateState again.
        when (permissionState) {
            PermissionState.Idle -> Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(
                    text = stringResource(R.string.onboarding_send_sms_permission_description),
                    style = MaterialTheme.typography.body1,
                    color = MaterialTheme.colors.onBackground,
                )
            }
            // Once the user has answered there is nothing to show; move on, once per answer.
            PermissionState.Denied, PermissionState.Granted -> LaunchedEffect(permissionState) { updateState() }
        }
    }
}

/**
 * Renders only the Idle layout with no-op callbacks, so the preview shows the description text.
 */
@Preview
@Composable
fun SendSmsPermissionScreenPreview(
    themeProvider: ComposeThemeProvider,
) {
    PreviewWithBackground(themeProvider) {
        SendSmsPermissionContent(
            onAllowPermission = {},
            updateState = {},
            permissionState = PermissionState.Idle,
        )
    }
}
