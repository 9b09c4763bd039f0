/*
 * Shows the onboarding step about wearing the watch and records that step as handled once the user
 * confirms. The fragment supplies the composable screen and answers only for the WEAR_WATCH state.
 * Its OK button tells the shared onboarding object that the step is done, then asks it to update
 * its state. WearingWatchScreen lays out a title, body text, a looping Lottie illustration and the
 * button.
 */
package com.ixlanor.secondo.screens.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.ixlanor.commonui.ButtonFilled
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.PreviewWithBackground
import com.ixlanor.commonui.ScreenTitle
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.lottie.LottieFile
import com.ixlanor.secondo.provider.lottie.asSpec

class OnboardingWearWatchFragment : ComposeOnboardingFragment() {

    companion object {
        /**
         * Back navigation is switched off for every instance built here, so the user cannot go
         * back from this step.
         */
        fun newInstance() = OnboardingWearWatchFragment().also {
            it.backAllowed = false
        }
    }

    override val name: String = "OnboardingWearingFragment"

    private fun finishScreen() {
        // The step is marked handled before updateState is called, so the update runs with
        // WEAR_WATCH already recorded.
        onboarding.setHandled(Onboarding.State.WEAR_WATCH)
        onboarding.updateState()
    }

    @Composable
    override fun ComposeContent() {
        WearingWatchScreen(
            onClick = { finishScreen() },
        )
    }

    /**
     * Returns false for every state other than WEAR_WATCH.
     */
    override fun handlesState(state: Onboarding.State) = state == Onboarding.State.WEAR_WATCH
}

@Composable
fun WearingWatchScreen(
    onClick: () -> Unit
) {
    // The composition loads asynchronously and its value stays null until the asset is ready, so
    // nothing is drawn before then.
    val illustration = rememberLottieComposition(LottieCompositionSpec.Asset(LottieFile.TrixWearWatchPascal.asSpec()))
    // IterateForever restarts progress at the end, so the illustration loops for as long as the
    // screen is shown.
    val progress = animateLottieCompositionAsState(
        composition = illustration.value,
        iterations = LottieConstants.IterateForever
    )

    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.fillMaxSize().padding(vertical = 40.dp)
    ) {
        ScreenTitle(
            title = stringResource(id = R.string.tips_and_tricks_pascal_wearing_the_watch_title),
            modifier = Modifier.padding(start = 40.dp, end = 40.dp, top = 32.dp)
        )
        Text(
            text = stringResource(id = R.string.tips_and_tricks_pascal_wearing_the_watch_body),
            modifier = Modifier.padding(start = 40.dp, end = 40.dp, top = 32.dp),
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.body2
        )
        // weight(1f) gives the illustration all the height left after the title, text and button,
        // which keeps the button at the bottom.
        Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
            LottieAnimation(
                composition = illustration.value,
                progress = { progress.progress },
                contentScale = ContentScale.Fit
            )
        }
        ButtonFilled(
            text = stringResource(id = R.string.general_ok),
            onClick = onClick
        )
    }
}

@Preview
@Composable
fun WearingWatchScreenPreview() {
    PreviewWithBackground(FestinaComposeThemeProvider) {
        // The click handler is empty because the preview has no onboarding to update.
        WearingWatchScreen {
        }
    }
}
