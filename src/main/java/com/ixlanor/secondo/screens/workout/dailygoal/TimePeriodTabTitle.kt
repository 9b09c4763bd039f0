/*
 * Composable tab title for slots that take a no-argument composable. It draws the stored title in
 * the stored color with the theme's button typography.
 */
package com.ixlanor.secondo.screens.workout.dailygoal

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private class TimePeriodTabTitle(
    private val title: String,
    private val selectedColor: Color,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(title, color = selectedColor, style = MaterialTheme.typography.button)
    }
}
