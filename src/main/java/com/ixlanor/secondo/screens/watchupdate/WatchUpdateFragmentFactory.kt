package com.ixlanor.secondo.screens.watchupdate

import androidx.fragment.app.Fragment
import com.ixlanor.watch.FirmwareUpdate

/** The screen that updates the watch's firmware. */
object WatchUpdateFragmentFactory {
    fun getWatchUpdateFragment(firmwareUpdate: FirmwareUpdate): Fragment = WatchUpdateFragment().also { it.firmwareUpdate = firmwareUpdate }
}
