/*
 * Checks getName, which joins a screen name and analytics parts into a hyphenated page name, or
 * returns null when the parts do not fit.
 */
package com.ixlanor.secondo.provider.analytics.page

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class PageNamesTest {
    @Test
    fun buildsPageNamesFromParts() {
        assertEquals("calibration-second", getName("CalibrationFragment", AnalyticsPart.Calibration.Second))
        assertEquals("watch-tutorial-select", getName("OnboardingDisplayWatchTutorial", AnalyticsPart.WatchTutorial.Select))
        assertEquals("stopwatch", getName("StopWatchFragment"))
    }

    @Test
    fun requiredPartsFillTheSlotsInTheirListedOrder() {
        // Week is passed before HeartRate yet comes last, so each part goes into the slot for its
        // kind rather than into the next free slot.
        assertEquals(
            "history-heart-rate-week",
            getName("WorkoutHeartRateHistoryFragment", AnalyticsPart.Duration.Week, AnalyticsPart.HealthType.HeartRate),
        )
    }

    @Test
    fun missingPartsGiveNoName() {
        // Passing no parts gives null, and so does passing a Duration where a Calibration part is
        // expected.
        assertNull(getName("TipsAndTricksPascalFragment"))
        assertNull(getName("CalibrationFragment", AnalyticsPart.Duration.Week))
    }
}
