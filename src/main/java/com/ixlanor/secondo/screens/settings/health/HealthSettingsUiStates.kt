package com.ixlanor.secondo.screens.settings.health

import androidx.compose.material.ModalBottomSheetState
import com.ixlanor.secondo.provider.googlefit.GoogleFitProvider
import com.ixlanor.watch.account.strava.StravaAccount
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Google Fit as the health settings show it: connected or not, and how to disconnect (true when it was connected). */
class GoogleFitUIState(val isConnected: Boolean, val onDisconnect: suspend () -> Boolean)

/** Strava as the health settings show it: authorised or not, and how to disconnect (true when it was authorised). */
class StravaUIState(val isConnected: Boolean, val onDisconnect: suspend () -> Boolean)

fun googleFitUIState(): GoogleFitUIState = GoogleFitUIState(GoogleFitProvider.isConnected.value, GoogleFitProvider::disconnect)

fun stravaUIState(): StravaUIState = StravaUIState(StravaAccount.isAuthorized.value, StravaAccount::deauthorize)

internal fun hideSheet(coroutineScope: CoroutineScope, modalBottomSheetState: ModalBottomSheetState): Job =
    coroutineScope.launch { hideSheet11(modalBottomSheetState) }
