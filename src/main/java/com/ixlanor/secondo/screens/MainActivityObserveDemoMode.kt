package com.ixlanor.secondo.screens

import android.view.View
import androidx.core.view.isVisible
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.demo.showDisableDemoModeBottomDialog
import com.ixlanor.watch.provider.demo.DemoMode
import com.ixlanor.watch.provider.demo.DemoModeProvider
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/** While in demo mode, the main screen offers to leave it, through the leave-demo-mode sheet. */
internal suspend fun observeDemoModeChanges(demoModeProvider: DemoModeProvider, activity: MainActivity) {
    val leave = activity.findViewById<View>(R.id.demo_mode_button)!!
    leave.setOnClickListener { activity.showDisableDemoModeBottomDialog() }
    demoModeProvider.demoMode.map { it is DemoMode.Enabled }.distinctUntilChanged().collect { leave.isVisible = it }
}

/** While demo data is being put in place, a progress sheet stays open. */
internal suspend fun observeDemoModeState(demoModeProvider: DemoModeProvider, activity: MainActivity) {
    flow { demoModeProvider.demoMode.collect(DemoModeProcessingCollector(this)) }.collectLatest { activity.keepDemoModeProgressDialog(it) }
}
