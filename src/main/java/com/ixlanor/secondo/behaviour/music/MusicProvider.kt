package com.ixlanor.secondo.behaviour.music

import android.media.AudioManager
import com.ixlanor.secondo.KronabyApplication

object MusicProvider {
    /** The watch can only change the volume where the phone's volume isn't fixed. */
    fun shouldShowVolumeControlDescription(): Boolean =
        !KronabyApplication.getContext().getSystemService(AudioManager::class.java).isVolumeFixed
}
