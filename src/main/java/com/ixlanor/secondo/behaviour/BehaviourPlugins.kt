/*
 * The plugin list is built on first access, and building it has side effects. Each plugin gets the
 * application context and its behaviour is registered with the watch. This needs
 * KronabyApplication's context to be set and the watch to be available. loadAll only forces that
 * first build, and get finds a plugin by its type string.
 */
package com.ixlanor.secondo.behaviour

import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.behaviour.camera.CameraPlugin
import com.ixlanor.secondo.behaviour.counter.CounterPlugin
import com.ixlanor.secondo.behaviour.date.DatePlugin
import com.ixlanor.secondo.behaviour.dayofweek.DayOfWeekPlugin
import com.ixlanor.secondo.behaviour.distress.DistressPlugin
import com.ixlanor.secondo.behaviour.findphone.FindPhonePlugin
import com.ixlanor.secondo.behaviour.ifttt.IftttPlugin
import com.ixlanor.secondo.behaviour.music.MusicPlugin
import com.ixlanor.secondo.behaviour.imgprev.ImagePreviewPlugin
import com.ixlanor.secondo.behaviour.rememberthisspot.RememberThisSpotPlugin
import com.ixlanor.secondo.behaviour.steps.StepsPlugin
import com.ixlanor.secondo.behaviour.stopwatch.StopwatchPlugin
import com.ixlanor.secondo.behaviour.time.TimePlugin
import com.ixlanor.secondo.behaviour.time.WorldTimePlugin
import com.ixlanor.secondo.behaviour.watchbattery.WatchBatteryPlugin
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.watch.behaviour.Behaviour

/** The app's behaviour plugins: each makes its watch behaviour once, and the watch's behaviours list it. */
object BehaviourPlugins {
    /**
     * lazy is synchronized by default, so the list and the registrations happen once even if two
     * threads reach it first at the same time.
     */
    private val plugins: List<BehaviourPlugin<Behaviour>> by lazy {
        listOf<BehaviourPlugin<Behaviour>>(
            CounterPlugin(),
            DistressPlugin(),
            MusicPlugin(),
            FindPhonePlugin(),
            IftttPlugin(),
            RememberThisSpotPlugin(),
            CameraPlugin(),
            StopwatchPlugin(),
            ImagePreviewPlugin(),
            DatePlugin(),
            DayOfWeekPlugin(),
            WatchBatteryPlugin(),
            StepsPlugin(),
            TimePlugin(),
            WorldTimePlugin(),
        ).onEach {
            // initBehaviour has to run before behaviour is read; CameraPlugin, for one, creates
            // its behaviour here.
            it.initBehaviour(KronabyApplication.getContext())
            ProviderFactory.getWatch().behaviours.register(it.behaviour)
        }
    }

    /** Makes the plugins' behaviours, so the watch's behaviours list them. */
    fun loadAll(): List<BehaviourPlugin<Behaviour>> = plugins

    /**
     * Throws NoSuchElementException for an unknown type; if two plugins share a type, the first in
     * the list wins.
     */
    fun get(type: String): BehaviourPlugin<Behaviour> = plugins.first { it.type == type }
}
