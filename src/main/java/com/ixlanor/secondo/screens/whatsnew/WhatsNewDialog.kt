/*
 * Shows a paged bottom sheet of feature updates inside a ComposeView. showWhatsNew sets the
 * content with a sheet that starts expanded, and WhatsNewDialog wraps WhatsNewContent. That
 * content keeps the current page index itself and draws the header, an optional Lottie animation,
 * the details and the navigation. Leaving a page reports the old index through onLeavePage before
 * the index changes, which feeds the analytics. Finishing hides the sheet; once its target value
 * becomes Hidden, onSeen runs, and the status bar colour tweens to match whether the sheet is
 * open.
 */
package com.ixlanor.secondo.screens.whatsnew

import android.view.View
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.ixlanor.commonui.ButtonBorderless
import com.ixlanor.commonui.PagerIndicator
import com.ixlanor.commonui.PreviewWithBackground
import com.ixlanor.commonui.theme.ComposeThemeProvider
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.lottie.Lottie
import com.ixlanor.secondo.provider.lottie.LottieFile
import com.ixlanor.secondo.provider.lottie.asSpec
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.provider.usercommunication.UserMessageDialogModel
import com.ixlanor.watch.storage.WhatsNew
import com.ixlanor.watch.storage.WhatsNewFeature
import kotlinx.coroutines.launch

/**
 * The sheet scrim and the status bar tint share this colour, so the bar blends with the dimmed
 * area behind the sheet.
 */
private val scrimColor = Color.Black.copy(alpha = 0.32f)

@Composable
private fun LottieAnimationView(file: LottieFile) {
    // The composition is null until the asset loads, so nothing draws at first, and the progress
    // then loops without end.
    val composition by rememberLottieComposition(spec = LottieCompositionSpec.Asset(file.asSpec()))
    val progress by animateLottieCompositionAsState(
        composition = composition,
        iterations = LottieConstants.IterateForever,
    )

    // A fixed 16:9 box with Crop keeps the layout height the same whatever the animation's own
    // size is.
    LottieAnimation(
        composition = composition,
        progress = { progress },
        modifier = Modifier.aspectRatio(ratio = 16f / 9f),
        contentScale = ContentScale.Crop,
    )
}

@Composable
private fun NavigationButtons(
    page: Int,
    onLeavePage: (Int) -> Unit,
    numberOfUpdates: Int,
    onFinish: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The previous button is hidden on the first page with alpha 0 rather than removed, so it
    // keeps its weighted space and the indicator stays centred. The clamp makes a tap there pass
    // 0.
    val previousPage = page - 1
    val isFirstPage = page == 0
    // With 3 updates, page 2 is the last, so the right button finishes instead of advancing.
    val isLastPage = page == (numberOfUpdates - 1)
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        ButtonBorderless(
            modifier = Modifier
                .weight(1f)
                .graphicsLayer { alpha = if (isFirstPage) 0f else 1f },
            text = stringResource(R.string.general_previous),
            true,
            textColor = Color.Black,
            onClick = { onLeavePage(previousPage.coerceAtLeast(0)) },
        )
        PagerIndicator(
            pageCount = numberOfUpdates,
            currentPage = page,
            modifier = Modifier.padding(4.dp),
        )
        ButtonBorderless(
            modifier = Modifier.weight(1f),
            text = if (isLastPage) {
                stringResource(R.string.generic_got_it)
            } else {
                stringResource(id = R.string.general_continue)
            },
            true,
            textColor = Color.Black,
            onClick = {
                if (isLastPage) {
                    onFinish()
                } else {
                    // The clamp keeps the target inside 0 to numberOfUpdates - 1, although the
                    // last-page branch already stops page + 1 from going past it.
                    onLeavePage((page + 1).coerceAtMost(numberOfUpdates - 1))
                }
            },
        )
    }
}

@Composable
private fun PreviewWhatsNewBottomSheet(provider: ComposeThemeProvider) {
    val previewUpdate = listOf(
        WhatsNew(
            shouldShow = { true },
            header = "Apps are back",
            subtitle = "It's time to get the wallpaper app back.",
            description = "The Wallpaper app is so you can update the watch wallpaper directly on your phone. You get more info inside.",
            lottie = "whats_new_academy",
            updateVersion = 0,
            imageName = "app://images/whatsnew/",
            feature = WhatsNewFeature.ActivityHistory,
        ),
    )

    PreviewWithBackground(provider) {
        WhatsNewDialog(
            state = rememberModalBottomSheetState(ModalBottomSheetValue.Expanded),
            updates = previewUpdate,
            onLeavePage = { },
            onFinish = { },
        )
    }
}

@Composable
private fun UpdateDetails(header: String, body: String) {
    Text(text = header, style = MaterialTheme.typography.h5)
    Spacer(Modifier.height(8.dp))
    Text(text = body, style = MaterialTheme.typography.body1)
}

@Composable
private fun WhatsNewContent(updates: List<WhatsNew>, onLeavePage: (Int) -> Unit, onFinish: () -> Unit) {
    // The page index is remembered without a key, so it survives recomposition but starts again at
    // 0 if this content leaves composition. Indexing updates needs a non-empty list.
    var page by remember { mutableIntStateOf(0) }
    val update = updates[page]
    // Keyed on page, so the file lookup runs again only when the page changes. A null result skips
    // the animation block below.
    val animation = remember(page) { Lottie.fromFileName(update.lottie) }
    // animateContentSize smooths the height change when pages with and without an animation swap.
    Box(
        modifier = Modifier
            .animateContentSize()
            .wrapContentHeight()
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                text = update.header,
                style = MaterialTheme.typography.h1,
            )

            animation?.let {
                Spacer(Modifier.height(32.dp))
                LottieAnimationView(it)
            }
            Spacer(Modifier.height(32.dp))
            UpdateDetails(header = update.subtitle, body = update.description)

            Spacer(Modifier.height(24.dp))
            // A single update gets no pager, only a finish button.
            if (updates.size > 1) {
                // The wrapper reports the page being left before it moves, so going from page 1 to
                // 2 calls onLeavePage(1) and then sets page to 2.
                NavigationButtons(
                    page = page,
                    onLeavePage = {
                        onLeavePage(page)
                        page = it
                    },
                    numberOfUpdates = updates.size,
                    onFinish = onFinish,
                )
            } else {
                // This path never calls onLeavePage, and the finish handler in showWhatsNew
                // reports lastIndex, which is 0 here.
                ButtonBorderless(
                    Modifier.align(Alignment.CenterHorizontally),
                    stringResource(R.string.generic_got_it),
                    true,
                    textColor = Color.Black,
                    onClick = onFinish,
                )
            }
        }
    }
}

@Composable
internal fun WhatsNewDialog(
    state: ModalBottomSheetState,
    updates: List<WhatsNew>,
    onLeavePage: (Int) -> Unit,
    onFinish: () -> Unit,
) {
    // The empty body lambda means the sheet over its scrim is the only visible content.
    ModalBottomSheetLayout(
        sheetContent = { WhatsNewContent(updates = updates, onLeavePage = onLeavePage, onFinish = onFinish) },
        sheetState = state,
        sheetBackgroundColor = Color.White,
        sheetContentColor = Color.Black,
        scrimColor = scrimColor,
    ) { }
}

@Composable
internal fun StatusBarColorAnimation(scrimVisible: Boolean, onColorChange: (Color) -> Unit) {
    val transparentColor = Color.Transparent
    val animationSpec: TweenSpec<Color> = tween()
    // A default tween moves between the scrim colour and transparent, following scrimVisible.
    val statusBarColor by animateColorAsState(
        targetValue = if (scrimVisible) scrimColor else transparentColor,
        animationSpec = animationSpec,
        label = "StatusBarColor",
    )

    // Keyed on the animated value, so the effect runs again for each intermediate colour and hands
    // every step to the caller.
    LaunchedEffect(statusBarColor) {
        onColorChange(statusBarColor)
    }
}

/**
 * The view is made visible before its content is set, so the sheet appears already expanded.
 */
fun ComposeView.showWhatsNew(dialogData: UserMessageDialogModel.WhatsNew, setStatusBarColor: (Color) -> Unit) {
    visibility = View.VISIBLE
    setContent {
        BrandTheme {
            val scope = rememberCoroutineScope()
            // Skipping the half-expanded state makes hide go straight from Expanded to Hidden.
            val state = rememberModalBottomSheetState(
                initialValue = ModalBottomSheetValue.Expanded,
                skipHalfExpanded = true,
            )
            // Reading targetValue rather than currentValue lets the status bar start fading as
            // soon as a hide begins, not after it ends.
            val isSheetOpen: Boolean by remember {
                derivedStateOf { state.targetValue != ModalBottomSheetValue.Hidden }
            }
            val isSheetHidden: Boolean by remember {
                derivedStateOf { state.targetValue == ModalBottomSheetValue.Hidden }
            }
            val updates = dialogData.updates
            // Remembered without a key, so one analytics instance lasts for this content and gets
            // every page-leave report.
            val analytics = remember { WhatsNewAnalytics(updates) }

            // Keyed on the derived flag, so onSeen fires when the target becomes Hidden through
            // any hide that drives it there, not only through onFinish.
            LaunchedEffect(isSheetHidden) {
                if (isSheetHidden) {
                    dialogData.onSeen()
                }
            }

            StatusBarColorAnimation(isSheetOpen, setStatusBarColor)
            // The Unit key runs this once when the content first composes.
            LaunchedEffect(Unit) {
                showWhatsNewAnalytics(analytics)
            }
            // Finishing leaves the last page without passing through onLeavePage, so onFinish
            // reports updates.lastIndex itself. The hide suspends, so it runs in the composition
            // scope.
            WhatsNewDialog(
                state = state,
                updates = updates,
                onLeavePage = {
                    analytics.stopObserving(it)
                },
                onFinish = {
                    analytics.stopObserving(updates.lastIndex)
                    scope.launch { onWhatsNewFinished(state, dialogData) }
                },
            )
        }
    }
}

/** "Got it" on the last page slides the sheet away; its hiding reports the updates as seen. */
private suspend fun onWhatsNewFinished(state: ModalBottomSheetState, dialogData: UserMessageDialogModel.WhatsNew) {
    // hide suspends until the slide-out ends. Its target change to Hidden is what triggers onSeen
    // in showWhatsNew.
    state.hide()
}
