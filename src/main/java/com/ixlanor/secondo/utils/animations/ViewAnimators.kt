package com.ixlanor.secondo.utils.animations

import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.view.View

/** Fades the view from transparent to opaque. */
fun View.fadeInAnimator(duration: Long, interpolator: TimeInterpolator): ObjectAnimator =
    ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f).setDuration(duration).also { it.interpolator = interpolator }

/** Fades the view from opaque to transparent. */
fun View.fadeOutAnimator(duration: Long, interpolator: TimeInterpolator): ObjectAnimator =
    ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0f).setDuration(duration).also { it.interpolator = interpolator }

/** Turns the view from [from] to [to] degrees. */
fun View.rotateAnimator(from: Float, to: Float, interpolator: TimeInterpolator, duration: Long): ObjectAnimator =
    ObjectAnimator.ofFloat(this, View.ROTATION, from, to).setDuration(duration).also { it.interpolator = interpolator }
