/*
 * Adds a top-only fading edge to a ScrollView, set up the same way as TopFadeRecyclerView, and
 * adds a switch for turning off scrolling. When enableScrolling is false, the view stops
 * intercepting touches and refuses the down event of a gesture, so it leaves the gesture to its
 * children.
 */
package com.ixlanor.secondo.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView
import com.ixlanor.secondo.R

class TopFadeScrollView : ScrollView {

    /**
     * Read on every touch, so toggling it takes effect from the next event. While it is false,
     * scroll gestures that start later are not taken by this view.
     */
    var enableScrolling = true

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        fadingEdgeLength = resources.getDimensionPixelSize(R.dimen.verticalScrollFade)
        isVerticalFadingEdgeEnabled = true
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            overScrollMode = OVER_SCROLL_NEVER
        }
    }

    override fun getBottomFadingEdgeStrength(): Float {
        return 0f
    }

    /**
     * While scrolling is off, this never intercepts, so children keep receiving the whole gesture.
     */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return if (enableScrolling) {
            super.onInterceptTouchEvent(event)
        } else {
            false
        }
    }

    /**
     * Only ACTION_DOWN is refused while scrolling is off. By Android's dispatch rules, a view that
     * returns false on down gets no further events of that gesture. Events of a gesture already
     * claimed still reach super.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (ev.action != MotionEvent.ACTION_DOWN || enableScrolling) {
            super.onTouchEvent(ev)
        } else {
            false
        }
    }
}
