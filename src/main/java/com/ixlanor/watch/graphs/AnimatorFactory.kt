/*
 * Global, reassignable factory that creates each chart's animator; it defaults to the Android
 * implementation.
 */
package com.ixlanor.watch.graphs

import com.ixlanor.watch.display.AndroidChartAnimator

var animatorFactory: (chart: Chart) -> Animator = { AndroidChartAnimator(it) }
