/*
 * Switches on classId between a FitnessQueries helper that takes a function and a
 * MusicDataProvider helper that takes a MediaController.
 */
package com.ixlanor.watch.fitness

import android.media.session.MediaController

import com.ixlanor.secondo.behaviour.music.MusicDataProvider

// classId picks which of the merged lambdas runs
class FitnessQueriesLambda142(private val classId: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(o: Any?): Any? =
        when (classId) {
            0 -> FitnessQueries.`$r8$lambda$r3Ae8ZMgOY4M_4knh15S_loedW4`(o as (Any?) -> Any?)
            else -> MusicDataProvider.`$r8$lambda$tN0BtnrtG0ESlkxCTuUCT0Qx7gU`(o as MediaController)
        }
}
