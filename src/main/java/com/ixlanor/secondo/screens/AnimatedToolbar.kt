package com.ixlanor.secondo.screens

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.ixlanor.secondo.R

/** The details host's top bar; its help action at the end shows once a page gives it an icon. */
class AnimatedToolbar(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val helpAction = ImageView(context).apply {
        id = R.id.touch_area_help_button
        visibility = GONE
        scaleType = ImageView.ScaleType.CENTER_INSIDE
        val size = (48 * resources.displayMetrics.density).toInt()
        layoutParams = LayoutParams(size, size, Gravity.END or Gravity.CENTER_VERTICAL)
    }

    init {
        addView(helpAction)
    }

    fun setHelpActionDrawable(drawable: Drawable?) {
        helpAction.setImageDrawable(drawable)
        helpAction.visibility = if (drawable == null) GONE else VISIBLE
    }
}
