/*
 * Runs the watch tutorial step of the onboarding. ComposeContent keeps the shown page as saveable
 * state and splits the screen into an animated top half and a button half below it. The paging
 * callbacks hand back the next State to store, and PageButtons works that State out from the order
 * in PAGES. Going forward past the last page calls finishTutorial, which moves the onboarding on
 * to its next step.
 */
package com.ixlanor.secondo.screens.onboarding

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.ixlanor.commonui.PageDirection
import com.ixlanor.commonui.PagerFooter
import com.ixlanor.commonui.PagerIndicator
import com.ixlanor.secondo.R

/** The watch tutorial: a start page (Prime), then one page per pusher use (Scroll, Select, Back). */
class OnboardingDisplayWatchTutorial : ComposeOnboardingFragment() {
    enum class State { Prime, Scroll, Select, Back }

    override val name: String = "OnboardingDisplayWatchTutorial"

    override fun handlesState(state: Onboarding.State) = state == Onboarding.State.DISPLAY_WATCH_TUTORIAL

    /**
     * Order matters here. The step is stored as handled before updateState reads Onboarding.state,
     * so the callback is told the step after the tutorial rather than the tutorial again.
     */
    fun finishTutorial() {
        onboarding.setHandled(Onboarding.State.DISPLAY_WATCH_TUTORIAL)
        onboarding.updateState()
    }

    @Composable
    override fun ComposeContent() {
        // rememberSaveable keeps the page across rotation and process recreation, since an enum
        // value can be saved as it is. The tutorial starts on Prime.
        var state by rememberSaveable { mutableStateOf(State.Prime) }
        val composition by rememberLottieComposition(LottieCompositionSpec.Asset("lottie/onboarding_display_watch_tutorial.json"))
        val lottie = animateLottieCompositionAsState(composition, iterations = LottieConstants.IterateForever)
        Column(Modifier.fillMaxSize().padding(vertical = 40.dp)) {
            // Each State change animates from the old page to the new one, and the lambda gets the
            // target State.
            AnimatedContent(state, Modifier.weight(1f).fillMaxWidth(), label = "tutorial page") { target ->
                OnboardingDisplayWatchTutorialLottie2(composition, lottie)(this, target)
            }
            // The page buttons fill their half from the bottom.
            Box(Modifier.weight(1f).fillMaxWidth()) { Buttons(state) { state = it } }
        }
    }

    /** The tutorial pages' footer: back and next around the page dots; next on the last page ends the tutorial. */
    @Composable
    fun PageButtons(state: State, modifier: Modifier = Modifier, onLastTutorialScreenNextClick: (State) -> Unit) {
        // currentPage is coerced because Prime is not in PAGES, so on Prime the first dot lights.
        PagerFooter(
            pageCount = PAGES.size,
            currentPage = PAGES.indexOf(state).coerceAtLeast(0),
            previousButtonText = stringResource(R.string.general_previous),
            nextButtonText = stringResource(R.string.general_continue),
            modifier = modifier,
        ) { direction ->
            val page = PAGES.indexOf(state) + if (direction == PageDirection.NEXT) 1 else -1
            // Worked through from Prime, where indexOf is -1: next gives page 0 (Scroll), and back
            // gives -2, which shows Prime. From Back, at index 2, next gives 3, which equals
            // PAGES.size and ends the tutorial.
            when {
                page >= PAGES.size -> finishTutorial()
                page < 0 -> onLastTutorialScreenNextClick(State.Prime)
                else -> onLastTutorialScreenNextClick(PAGES[page])
            }
        }
    }

    @Composable
    fun Buttons(state: State, onClick: (State) -> Unit) {
        AnimatedContent(state, Modifier.fillMaxWidth(), label = "tutorial buttons") { target ->
            OnboardingDisplayWatchTutorialButtons2(onClick, this@OnboardingDisplayWatchTutorial, state)(this, target)
        }
    }

    @Composable
    fun DotsIndicator(currentShownDialIndex: Int) {
        PagerIndicator(pageCount = PAGES.size, currentPage = currentShownDialIndex)
    }

    private companion object {
        /**
         * Prime is left out, so it has no dot of its own. Paging reaches it again only by going
         * back from Scroll.
         */
        val PAGES = listOf(State.Scroll, State.Select, State.Back)
    }
}
