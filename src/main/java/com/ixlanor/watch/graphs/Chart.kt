package com.ixlanor.watch.graphs

import com.ixlanor.watch.display.Kanvas

/**
 * A chart drawn on [canvas]. The view that shows it listens for data updates to redraw and for
 * touch selections to give haptic feedback; it passes the chart its size in dp.
 */
abstract class Chart(val canvas: Kanvas) : TouchListener {
    private var onDataUpdated: () -> Unit = {}
    protected var touchDataSelected: () -> Unit = {}
        private set

    /** Asks the view's parent to keep vertical scrolling away while the chart is touched. */
    var disableVerticalScroll = false

    var data: List<ChartEntry> = emptyList()
        set(value) {
            field = value
            onDataUpdated()
        }

    protected var height = 0f
        private set
    protected var width = 0f
        private set

    fun setOnDataUpdated(listener: () -> Unit) {
        onDataUpdated = listener
    }

    fun setOnTouchDataSelected(listener: () -> Unit) {
        touchDataSelected = listener
    }

    fun setChartSize(height: Float, width: Float) {
        this.height = height
        this.width = width
    }

    abstract fun draw()
}
