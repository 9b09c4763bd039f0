package com.ixlanor.secondo.screens.settings.displaynotifications.components

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.distress.permission.PermissionCompat
import com.ixlanor.secondo.screens.onboarding.permissions.sendSmsPermissions
import kotlinx.coroutines.launch

/** The sheet that tells why a feature needs [permissions] and asks for them. */
@Composable
fun FeatureIssueDialog(permissions: List<String>, onAllow: suspend () -> Unit) {
    val scope = rememberCoroutineScope()
    Column(Modifier.padding(32.dp)) {
        Text(stringResource(R.string.feature_issue_permissions_description), color = Color.Black)
        Button(onClick = { scope.launch { onAllow() } }, Modifier.padding(top = 16.dp)) { Text(stringResource(R.string.feature_issue_allow)) }
    }
}

/** Asks for the permission to send the call quick replies, or opens the app's settings when it was denied for good. */
fun PermissionCompat.PermissionHelper.requestPermissions(launcher: ActivityResultLauncher<Array<String>>) =
    requestPermissionOrGoToSettings(sendSmsPermissions.toTypedArray()) { launcher.launch(it) }
