package com.ixlanor.secondo.utils.animations

import android.graphics.Rect
import android.view.View

/**
 * Takes a screen that opened from a card back to it: the content shrinks towards [cardBounds] (or
 * in place, without a card) and fades out while [fadeOverlay] fades in; then [onAnimationEnded].
 */
fun exitCardRevealAnim(contentRoot: View, fadeOverlay: View?, cardBounds: Rect?, onAnimationEnded: () -> Unit) {
    val location = IntArray(2).also { contentRoot.getLocationInWindow(it) }
    if (cardBounds != null && contentRoot.width > 0 && contentRoot.height > 0) {
        contentRoot.pivotX = (cardBounds.centerX() - location[0]).toFloat()
        contentRoot.pivotY = (cardBounds.centerY() - location[1]).toFloat()
    }
    val scaleX = cardBounds?.let { it.width().toFloat() / contentRoot.width.coerceAtLeast(1) } ?: 0.9f
    val scaleY = cardBounds?.let { it.height().toFloat() / contentRoot.height.coerceAtLeast(1) } ?: 0.9f
    fadeOverlay?.animate()?.alpha(1f)?.setDuration(EXIT_DURATION_MS)
    contentRoot.animate().scaleX(scaleX).scaleY(scaleY).alpha(0f).setDuration(EXIT_DURATION_MS).withEndAction(onAnimationEnded)
}

private const val EXIT_DURATION_MS = 250L
