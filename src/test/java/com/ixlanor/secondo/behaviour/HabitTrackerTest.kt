package com.ixlanor.secondo.behaviour

import com.ixlanor.secondo.OnboardingDone
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.ixlanor.secondo.provider.habittracker.HabitTrackerProvider
import com.ixlanor.secondo.provider.habittracker.ResetInterval
import com.ixlanor.secondo.screens.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
// Tall enough for the status card the main screen shows here (Bluetooth is off) above the screens.
@Config(qualifiers = "h800dp")
class HabitTrackerTest {
    @get:Rule(order = 0) val onboardingDone = OnboardingDone()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    // A habit set up on the page (the name hint when none is typed, goal 1) is counted in the overview until deleted.
    @Test fun setUpHabitIsCountedUntilDeleted() {
        compose.onNodeWithText("Habit tracker").performScrollTo().performClick()
        compose.onNodeWithText("Start tracking", ignoreCase = true).performScrollTo().performClick()
        compose.onNodeWithText("0/1").assertIsDisplayed()
        assertEquals("Glasses of water", HabitTrackerProvider.goalName)

        compose.onNodeWithText("Delete habit", ignoreCase = true).performScrollTo().performClick()
        compose.onNodeWithText("Start tracking", ignoreCase = true).assertExists()
        assertFalse(HabitTrackerProvider.isOnboardingDone())
    }

    // A weekly count goes on over New Year within the week (Sunday 27 December to Saturday 2 January) and starts again the next Sunday.
    @Test fun aWeeklyCountKeepsItsWeekOverNewYear() {
        fun noonOn(year: Int, month: Int, day: Int) = Calendar.getInstance().apply { set(year, month, day, 12, 0) }.timeInMillis
        val weekly = ResetInterval.Weekly
        assertEquals(weekly.periodOf(noonOn(2026, Calendar.DECEMBER, 31)), weekly.periodOf(noonOn(2027, Calendar.JANUARY, 2)))
        assertNotEquals(weekly.periodOf(noonOn(2027, Calendar.JANUARY, 2)), weekly.periodOf(noonOn(2027, Calendar.JANUARY, 3)))
    }
}
