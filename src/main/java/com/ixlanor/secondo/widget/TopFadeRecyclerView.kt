/*
 * Adds a fading edge to the top of a RecyclerView only. The bottom edge never fades, and on
 * releases before Android 12 the overscroll effect is switched off.
 */
package com.ixlanor.secondo.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.ixlanor.secondo.R

class TopFadeRecyclerView : RecyclerView {

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        fadingEdgeLength = resources.getDimensionPixelSize(R.dimen.verticalScrollFade)
        isVerticalFadingEdgeEnabled = true
        // Before Android 12 (S), overscroll is disabled. On S and later the platform default is
        // kept.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            overScrollMode = OVER_SCROLL_NEVER
        }
    }

    /**
     * Returning 0 means the bottom edge is never faded. The top edge still gets its strength from
     * the superclass, which depends on the scroll position.
     */
    override fun getBottomFadingEdgeStrength(): Float {
        return 0f
    }
}
