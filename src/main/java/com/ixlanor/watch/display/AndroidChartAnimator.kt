/*
 * Runs a chart animation on Android's ValueAnimator and holds at most one animator, so a new start
 * replaces the one that is running.
 */
package com.ixlanor.watch.display

import android.animation.ValueAnimator
import com.ixlanor.watch.graphs.Animator
import com.ixlanor.watch.graphs.Chart

/** Animates a chart with Android's ValueAnimator; the chart is drawn again on each frame. */
class AndroidChartAnimator(private val chart: Chart) : Animator {
    private var animator: ValueAnimator? = null

    override fun start(durationMs: Long, onUpdate: (progress: Float) -> Unit) {
        // Stops the previous animation first so two animators never feed the chart at once.
        cancel()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = durationMs
            addUpdateListener {
                onUpdate(it.animatedValue as Float)
                chart.setData(chart.data)
            }
            start()
        }
    }

    override fun cancel() {
        animator?.cancel()
        animator = null
    }
}
