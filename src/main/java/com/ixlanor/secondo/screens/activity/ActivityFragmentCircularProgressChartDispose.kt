/*
 * Compose disposable-effect result that cancels the chart's animation when the effect leaves
 * composition.
 */
package com.ixlanor.secondo.screens.activity

import androidx.compose.runtime.DisposableEffectResult

import com.ixlanor.watch.graphs.CircularProgressChart

internal class ActivityFragmentCircularProgressChartDispose(private val chart: CircularProgressChart) : DisposableEffectResult {
    override fun dispose() {
        chart.cancelAnimation()
    }
}
