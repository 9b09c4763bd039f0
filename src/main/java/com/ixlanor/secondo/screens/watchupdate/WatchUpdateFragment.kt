/*
 * Lets the user pick a firmware zip, parses it, and hands its application image and optional
 * bootloader to FirmwareUpdate. The picker's result starts send in the fragment's lifecycle scope.
 * send records a text outcome in a state flow. The screen combines that outcome with
 * FirmwareUpdate's own state, and a state of sending or failed takes priority over the stored
 * outcome.
 */
package com.ixlanor.secondo.screens.watchupdate

import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.ixlanor.commonui.ButtonFilled
import com.ixlanor.commonui.ScreenTitle
import com.ixlanor.dfu.dfu.utils.DfuZipArchive
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.watch.FirmwareUpdate
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Reads a firmware package (a zip with its manifest) that the user picks and sends its images to the watch. */
class WatchUpdateFragment : ComposeFragment() {
    override val name: String = "WatchUpdate"

    /**
     * Starts as the watch's own updater; WatchUpdateFragmentFactory replaces it before the
     * fragment is used.
     */
    var firmwareUpdate: FirmwareUpdate = ProviderFactory.getWatch().firmwareUpdate

    /** The outcome of the last package sent, to show under the versions. */
    private val outcome = MutableStateFlow<String?>(null)

    /**
     * The picker returns null when the user cancels, and then nothing is sent.
     */
    private val choosePackage = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) lifecycleScope.launch { send(uri) }
    }

    private suspend fun send(uri: Uri) {
        val archive = DfuZipArchive()
        // The outcome is the "done" text when send returns true and null when it returns false; in
        // that case the text comes only from a failed FirmwareUpdate state. Any IOException
        // becomes the "failed" text with the exception's message.
        outcome.value = try {
            // Only the zip parsing moves to the IO dispatcher; send then runs in the caller's
            // context.
            withContext(Dispatchers.IO) { archive.parseZip(requireContext(), uri) }
            // A package without an application image fails through the same IOException path. A
            // missing bootloader is passed on as it is.
            val application = archive.application ?: throw IOException("No application image in package")
            if (firmwareUpdate.send(application, archive.bootloader)) getString(R.string.watch_update_done) else null
        } catch (e: IOException) {
            getString(R.string.watch_update_failed, e.message)
        }
    }

    @Composable
    override fun ComposeContent() {
        val state by firmwareUpdate.state.collectAsState()
        val lastOutcome by outcome.collectAsState()
        // While a transfer is running or after it has failed, the updater's state is shown instead
        // of the stored outcome.
        val status = when (val current = state) {
            FirmwareUpdate.State.Sending -> stringResource(R.string.watch_update_sending)
            is FirmwareUpdate.State.Failed -> stringResource(R.string.watch_update_failed, current.result.toString())
            else -> lastOutcome
        }
        Surface(Modifier.fillMaxSize(), color = MaterialTheme.colors.background) {
            Column(Modifier.padding(32.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                ScreenTitle(title = stringResource(R.string.watch_update_title))
                Text(
                    stringResource(R.string.watch_update_description, firmwareUpdate.watchVersion ?: "-", firmwareUpdate.requiredVersion ?: "-"),
                    color = MaterialTheme.colors.onBackground,
                )
                status?.let { Text(it, color = MaterialTheme.colors.onBackground) }
                ButtonFilled(
                    text = stringResource(R.string.watch_update_choose_package),
                    enabled = state != FirmwareUpdate.State.Sending,
                    onClick = { choosePackage.launch(arrayOf("application/zip")) },
                )
            }
        }
    }
}
