/*
 * A press of the pusher toggles a phone sound: with nothing playing it looks up the phone's
 * default tone of the picked kind and plays it, and with a tone playing it stops it and forgets
 * it. The picked kind is stored by enum name in the "find_phone" storage, so it outlasts the
 * object, while the playing tone lives only in memory.
 */
package com.ixlanor.watch.behaviour.types

import android.content.Context
import android.media.Ringtone
import android.media.RingtoneManager
import androidx.annotation.StringRes
import com.ixlanor.info.dekHash
import com.ixlanor.secondo.R
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.Pusher
import com.ixlanor.watch.device.ButtonAction
import com.ixlanor.watch.display.WatchApp

/** Find the phone: a press of the pusher plays the sound the user picked, the next press stops it. The sound is kept. */
class FindPhone(private val context: Context) : Pusher, WatchApp {
    override val type = TYPE
    override val id = TYPE.dekHash().toInt()
    override val analyticsName = "find_phone"

    /** The sounds the phone can play, each one of the phone's own. */
    enum class Music(@StringRes private val resource: Int, val ringtoneType: Int) {
        Ringtone(R.string.find_phone_sound_ringtone, RingtoneManager.TYPE_RINGTONE),
        Alarm(R.string.find_phone_sound_alarm, RingtoneManager.TYPE_ALARM),
        Notification(R.string.find_phone_sound_notification, RingtoneManager.TYPE_NOTIFICATION);

        fun getResource(): Int = resource
    }

    private val storage = ServiceLocator.storageFactory.createStorage("find_phone")
    private var playing: Ringtone? = null

    /**
     * The getter reads the stored name back with valueOf and falls back to Ringtone when nothing
     * is stored, so the entry names must stay as they are once saved.
     */
    var userPreferredMusic: Music
        get() = storage.getString(KEY_MUSIC)?.let { Music.valueOf(it) } ?: Music.Ringtone
        set(value) = storage.put(KEY_MUSIC, value.name)

    override fun compatibleSlots(): Array<Slot> = Slot.pushers

    override fun execute(action: ButtonAction): Boolean {
        // Double and longer presses return false and leave the sound as it is.
        if (action != ButtonAction.Press) return false
        playing?.let {
            it.stop()
            playing = null
            return true
        }
        // When getRingtone gives null, playing stays null, so the next press tries to play again
        // instead of stopping.
        playing = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(userPreferredMusic.ringtoneType))?.apply { play() }
        return true
    }

    companion object {
        const val TYPE = "FindPhone"
        private const val KEY_MUSIC = "music"
    }
}
