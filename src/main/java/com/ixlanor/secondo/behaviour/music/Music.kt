/*
 * Turns presses of a watch pusher into phone media keys: execute maps the press count to a key
 * code and sends it through the AudioManager as a down event followed by an up event.
 */
package com.ixlanor.secondo.behaviour.music

import android.content.Context
import android.media.AudioManager
import android.view.KeyEvent
import com.ixlanor.info.dekHash
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.Pusher
import com.ixlanor.watch.device.ButtonAction
import com.ixlanor.watch.display.WatchApp

/** Music control: a press of the pusher plays or pauses the phone's music, two skip to the next track, three go back one. */
class Music(private val context: Context) : Pusher, WatchApp {
    override val type = TYPE
    override val id = TYPE.dekHash().toInt()
    override val analyticsName = "music"

    override fun compatibleSlots(): Array<Slot> = Slot.pushers

    override fun execute(action: ButtonAction): Boolean {
        // Any action other than a single, double or triple press sends nothing and returns false;
        // a mapped press returns true once both events are sent.
        val key = when (action) {
            ButtonAction.Press -> KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
            ButtonAction.DoublePress -> KeyEvent.KEYCODE_MEDIA_NEXT
            ButtonAction.TriplePress -> KeyEvent.KEYCODE_MEDIA_PREVIOUS
            else -> return false
        }
        val audio = context.getSystemService(AudioManager::class.java)
        // A down followed by an up makes one complete key press; a down alone would read as a key
        // still held.
        audio.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, key))
        audio.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_UP, key))
        return true
    }

    companion object {
        const val TYPE = "Music"
    }
}
