/*
 * Expands and collapses the trend panel of whichever workout period the supplied lambda reports,
 * driven by taps on the arrows. initClickListeners wires every arrow to toggleTrendExpansion,
 * which reads a per-period flag, runs expandTrends or collapseTrends, then flips the flag.
 * Expanding shows the container under a ChangeBounds transition while the arrow rotates, the panel
 * fades in and the scroll view moves down together. Collapsing rotates the arrow back and fades
 * the panel out first, and only hides the container when that set ends.
 */
package com.ixlanor.secondo.screens.workout

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import androidx.core.animation.doOnStart
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import com.ixlanor.secondo.databinding.FragmentGenericWorkoutMetricHistoryBinding
import com.ixlanor.secondo.utils.gone
import com.ixlanor.secondo.utils.visible
import com.ixlanor.secondo.utils.animations.fadeInAnimator
import com.ixlanor.secondo.utils.animations.fadeOutAnimator
import com.ixlanor.secondo.utils.animations.rotateAnimator
import com.ixlanor.watch.workout.WorkoutPeriod

class HealthTrendManager(
    private val binding: FragmentGenericWorkoutMetricHistoryBinding,
    private val activeWorkoutPeriod: () -> WorkoutPeriod,
) {

    private val expandInterpolator = FastOutSlowInInterpolator()
    private val collapseInterpolator = FastOutSlowInInterpolator()
    /**
     * Per-period expanded flag; every period starts collapsed, so the first tap on an arrow
     * expands.
     */
    private val expansionState = mutableMapOf(
        WorkoutPeriod.WEEK to false,
        WorkoutPeriod.MONTH to false,
        WorkoutPeriod.YEAR to false,
    )

    // Animates layout bound changes of both the chart's parent and the given container.
    private fun applyChangeBoundsTransition(view: View, duration: Long, interpolator: TimeInterpolator) {
        val transition = ChangeBounds().apply {
            setDuration(duration)
            setInterpolator(interpolator)
        }
        // Both calls share one transition, so the chart's parent and the container animate their
        // bounds with the same duration and curve; the cast throws if the view is not a ViewGroup.
        TransitionManager.beginDelayedTransition(binding.chartView.parent as ViewGroup, transition)
        TransitionManager.beginDelayedTransition(view as ViewGroup, transition)
    }

    private fun applyCollapseTransition(view: View) {
        // Collapse runs 250 ms, shorter than the 300 ms expand.
        applyChangeBoundsTransition(view, 250L, collapseInterpolator)
    }

    private fun applyExpandTransition(view: View) {
        applyChangeBoundsTransition(view, 300L, expandInterpolator)
    }

    private fun collapseTrends() {
        val trendContainer = getTrendContainer()
        AnimatorSet().apply {
            playTogether(
                createArrowCollapseAnimator(),
                createFadeOutAnimator(),
            )
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    // The transition begins before gone() so the layout change that removes the
                    // container is animated; this only runs after the longer of the 150 ms arrow
                    // and 250 ms fade, so 250 ms.
                    applyCollapseTransition(trendContainer)
                    trendContainer.gone()
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
        }
    }

    /**
     * An angle of -180 marks the expanded arrow and 0 the collapsed one.
     */
    private fun createArrowCollapseAnimator() = getArrowImage().rotateAnimator(-180f, 0f, collapseInterpolator, 150L)
    private fun createArrowExpandAnimator() = getArrowImage().rotateAnimator(0f, -180f, expandInterpolator, 200L)
    private fun createFadeInAnimator() = getTrendContainer().fadeInAnimator(400L, expandInterpolator)
    private fun createFadeOutAnimator() = getTrendContainer().fadeOutAnimator(250L, collapseInterpolator)

    private fun createSmoothScrollAnimator(): ValueAnimator {
        val scrollView = binding.scrollView
        // Scrolls from the current offset to scrollView.bottom, the view's bottom edge in its
        // parent rather than its content height; for example, scrollY 120 and bottom 1800 animates
        // from 120 to 1800 over 300 ms.
        return ValueAnimator.ofInt(scrollView.scrollY, scrollView.bottom).apply {
            duration = 300
            addUpdateListener { animation ->
                val value = animation.animatedValue as Int
                scrollView.scrollTo(0, value)
            }
        }
    }

    private fun expandTrends() {
        val trendContainer = getTrendContainer()
        // Alpha is zeroed before the container becomes visible so it does not show fully opaque
        // before the fade-in starts.
        trendContainer.alpha = 0f
        AnimatorSet().apply {
            playTogether(
                createArrowExpandAnimator(),
                createFadeInAnimator(),
                createSmoothScrollAnimator(),
            )
            // Visibility and the bounds transition are applied at start so the fade and scroll run
            // while the layout grows; the set lasts as long as its longest child, the 400 ms fade.
            doOnStart {
                applyExpandTransition(trendContainer)
                trendContainer.visible()
            }
            start()
        }
    }

    /**
     * Picks the arrow in the active period's trend row; getTrendContainer follows the same
     * mapping.
     */
    private fun getArrowImage(): View = when (activeWorkoutPeriod()) {
        WorkoutPeriod.WEEK -> binding.trendWeek.arrow
        WorkoutPeriod.MONTH -> binding.trendMonth.arrow
        WorkoutPeriod.YEAR -> binding.trendYear.arrow
    }

    private fun getTrendContainer(): View = when (activeWorkoutPeriod()) {
        WorkoutPeriod.WEEK -> binding.trendWeek.container
        WorkoutPeriod.MONTH -> binding.trendMonth.container
        WorkoutPeriod.YEAR -> binding.trendYear.container
    }

    private fun toggleTrendExpansion() {
        // A missing key counts as collapsed.
        val isExpanded = expansionState[activeWorkoutPeriod()] ?: false
        if (isExpanded) {
            collapseTrends()
        } else {
            expandTrends()
        }
        // The flag flips at once, not when the animation ends, so a second tap mid-animation
        // starts the opposite animation; the period is read again here and is expected to match
        // the read above.
        expansionState[activeWorkoutPeriod()] = !isExpanded
    }

    /**
     * Each arrow toggles whichever period is active at tap time, not necessarily the row it
     * belongs to.
     */
    fun initClickListeners() {
        binding.trendWeek.arrow.setOnClickListener { toggleTrendExpansion() }
        binding.trendMonth.arrow.setOnClickListener { toggleTrendExpansion() }
        binding.trendYear.arrow.setOnClickListener { toggleTrendExpansion() }
    }
}
