package com.ixlanor.watch.graphs

import com.ixlanor.watch.display.Kanvas
import com.ixlanor.watch.strings.Key
import com.ixlanor.watch.strings.getAppString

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

    private var entries: List<ChartEntry> = emptyList()
    val data: List<ChartEntry> get() = entries

    /** Draws the no-data text over the chart instead of its entries. */
    var showNoDataText = false
        set(value) {
            field = value
            onDataUpdated()
        }

    private var noDataText: String? = null

    protected val noDataTextOrDefault: String get() = noDataText ?: getAppString(Key.general_no_data_available)

    protected var height = 0f
        private set
    protected var width = 0f
        private set

    fun setData(entries: List<ChartEntry>) {
        this.entries = entries
        onDataUpdated()
    }

    fun setNoDataText(text: String) {
        noDataText = text
    }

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
