/*
 * Asks for the step's permissions through PermissionCompat and turns the answer into a
 * PermissionState exposed as permissionState. That state stays Idle until a result comes back.
 */
package com.ixlanor.secondo.screens.onboarding

import androidx.activity.result.contract.ActivityResultContracts
import com.ixlanor.secondo.behaviour.distress.permission.PermissionCompat
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** An onboarding step that asks for [permissions]; [permissionState] holds the user's answer. */
abstract class OnboardingPermissionFragment : ComposeOnboardingFragment() {
    abstract val permissions: List<String>

    private val state = MutableStateFlow(PermissionState.Idle)
    val permissionState: StateFlow<PermissionState> = state

    /**
     * Registered while the fragment is being built, because a result launcher must be registered
     * before the fragment starts. The request counts as Granted only when every permission asked
     * for was granted.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        state.value = if (result.values.all { it }) PermissionState.Granted else PermissionState.Denied
    }

    fun requestPermissionOrGoToSettings() {
        PermissionCompat.create(this).requestPermissionOrGoToSettings(permissions.toTypedArray()) { permissionLauncher.launch(it) }
    }
}
