package com.ixlanor.watch.graphs

import com.ixlanor.watch.display.Kanvas
import com.ixlanor.watch.theme.ChartColors
import com.ixlanor.watch.theme.ChartFonts
import kotlin.math.min

/** A ring that fills as the steps come closer to the goal; a second lap shows the steps beyond it. */
class CircularProgressChart(canvas: Kanvas, colors: ChartColors, fonts: ChartFonts) : Chart(canvas) {
    private val track = canvas.createColorPaint(colors.normal, false)
    private val progressPaint = canvas.createColorPaint(colors.highlight, false)
    private val animator = animatorFactory(this)

    /** The share of the goal shown now and the one the animation runs to. */
    private var shown = 0f
    private var target = -1f

    /** Runs the ring from what it shows to [steps] of [goal], then calls [onEnd]. */
    fun setDataWithAnimation(goal: Int, steps: Int, onEnd: () -> Unit) {
        val next = if (goal > 0) steps.toFloat() / goal else 0f
        if (next == target && shown == next) return
        target = next
        val from = shown
        animator.start(ANIMATION_MS) { progress ->
            shown = if (progress >= 1f) next else from + (next - from) * progress
            if (progress >= 1f) onEnd()
        }
    }

    fun cancelAnimation() = animator.cancel()

    override fun draw() {
        val size = min(width, height)
        if (size <= 0f) return
        val stroke = size / 10
        val left = (width - size) / 2 + stroke / 2
        val top = (height - size) / 2 + stroke / 2
        val right = left + size - stroke
        val bottom = top + size - stroke
        canvas.drawArc(left, top, right, bottom, 0f, 360f, track, stroke)
        canvas.drawArc(left, top, right, bottom, -90f, 360f * min(shown, 1f), progressPaint, stroke)
        if (shown > 1f) canvas.drawArc(left, top, right, bottom, -90f, 360f * min(shown - 1f, 1f), progressPaint, stroke / 2)
    }

    override fun onTouch(event: TouchListener.Event): Boolean = false

    private companion object {
        const val ANIMATION_MS = 800L
    }
}
