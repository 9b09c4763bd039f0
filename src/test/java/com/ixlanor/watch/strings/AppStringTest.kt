/*
 * Checks getAppString: arguments fill the key's placeholders, the brand name appears in the text,
 * the default locale picks the language, and a language with no text for the key falls back to
 * English.
 */
package com.ixlanor.watch.strings

import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStringTest {
    /**
     * Locale.setDefault changes the whole JVM, so the original locale is kept and restored after
     * each test.
     */
    private val saved = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(saved)

    @Test
    fun substitutesArgumentsInOrderAndTheBrand() {
        Locale.setDefault(Locale.UK)
        assertEquals("12 steps", getAppString(Key.DailyGoals_GraphOverlay_Steps, "12"))
        assertEquals("Follow the instructions in your Secondo app.", Key.permission_instruct.getAppString())
    }

    @Test
    fun picksTheLocaleLanguageAndFallsBackToEnglish() {
        Locale.setDefault(Locale.GERMANY)
        // German text comes from the de table.
        assertEquals(de.getValue(Key.settings), getAppString(Key.settings))
        Locale.setDefault(Locale.forLanguageTag("nb-NO"))
        // Norwegian gets the English text.
        assertEquals("Settings", getAppString(Key.settings))
    }
}
