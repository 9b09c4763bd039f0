/*
 * Draws the button area of the watch tutorial for a given tutorial state. At the first step it
 * offers a start button and a dismiss button, and at every later step it hands the layout to the
 * tutorial's page buttons. State changes go out through onStateChange, while dismissal goes
 * straight to the tutorial's finishTutorial.
 */
package com.ixlanor.secondo.screens.onboarding

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.ButtonBorderless
import com.ixlanor.commonui.ButtonFilled
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.onboarding.OnboardingDisplayWatchTutorial.State

internal class OnboardingDisplayWatchTutorialButtons2(
    private val onStateChange: (State) -> Unit,
    private val tutorial: OnboardingDisplayWatchTutorial,
    private val state: State,
) {
    @Composable
    operator fun invoke(baseMod: AnimatedContentScope, targetState: State) {
        Column(verticalArrangement = Arrangement.Center) {
            when (targetState) {
                State.Prime -> {
                    // Leaving Prime always moves to Scroll, the first substep.
                    ButtonFilled(
                        text = stringResource(R.string.button_get_started),
                        onClick = { onStateChange(State.Scroll) }
                    )
                    ButtonBorderless(
                        modifier = Modifier.padding(top = 8.dp),
                        text = stringResource(R.string.not_now),
                        onClick = { tutorial.finishTutorial() }
                    )
                }
                else -> {
                    // Takes up the column's spare height so the page buttons sit below it.
                    Spacer(Modifier.weight(1f))
                    // The page buttons report the next state chosen, and it is passed straight on
                    // to onStateChange.
                    tutorial.PageButtons(
                        state,
                        Modifier.padding(start = 32.dp, end = 32.dp, bottom = 32.dp),
                        { newState -> onStateChange(newState) }
                    )
                }
            }
        }
    }

}
