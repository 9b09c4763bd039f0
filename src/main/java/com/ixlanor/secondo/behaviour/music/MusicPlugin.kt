/*
 * Registers the music behaviour, whose Music needs a Context and so is made in initBehaviour.
 */
package com.ixlanor.secondo.behaviour.music

import android.content.Context
import androidx.fragment.app.Fragment
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.watch.Slot

class MusicPlugin : BehaviourPlugin<Music> {
    private lateinit var music: Music
    /**
     * initBehaviour must run before behaviour is first read, or reading the lateinit music throws;
     * once read, the lazy value stays fixed.
     */
    override val behaviour by lazy { music }
    override val type = Music.TYPE
    override val nameId = R.string.behaviour_name_music
    override val iconResourceId = R.drawable.ic_music

    override fun createFragment(slot: Slot): Fragment = MusicFragment.newInstance(slot)

    override fun initBehaviour(context: Context) {
        music = Music(context)
    }
}
