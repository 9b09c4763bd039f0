/*
 * Launches two child coroutines in the caller's scope that watch demo mode changes and demo mode
 * state for the activity.
 */
package com.ixlanor.secondo.screens

import com.ixlanor.watch.provider.demo.DemoModeProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

context(activity: MainActivity)
internal suspend fun CoroutineScope.listenForDemoModeChanges(demoModeProvider: DemoModeProvider) {
    launch { observeDemoModeChanges(demoModeProvider, activity) }
    launch { observeDemoModeState(demoModeProvider, activity) }
}
