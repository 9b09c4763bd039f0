/*
 * Builds the Compose screens for a watch quick-action setting. QuickActionPascalContainer shows a
 * tappable header with a rotating chevron that fades in descriptions, a QuickActionView card and a
 * MorseTutorial. QuickActionView shows the watch artwork and, depending on isAssigned, either an
 * assign or an unassign button, followed by the caller's content. QuickActionHybridContainer pages
 * through Lottie animations, one per LottieAnimationData. It adds a moving-dot indicator when
 * there is more than one page and a progress bar fed by the visible page's animation progress,
 * then the caller's content. The progress value is the one piece of state shared across
 * composables: each pager page writes it, and the bar reads it.
 */
package com.ixlanor.secondo.widget

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.ixlanor.commonui.ButtonFilled
import com.ixlanor.commonui.ButtonOutlined
import com.ixlanor.commonui.CapsText
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.noRippleClickable
import com.ixlanor.secondo.R
import com.ixlanor.secondo.widget.compose.BackgroundCardNinePatchBox
import com.ixlanor.secondo.widget.compose.LocalAppColorHighlight
import com.ixlanor.secondo.widget.compose.MorseTutorial
import com.ixlanor.secondo.widget.compose.PreviewWithLocals

/**
 * The suppression covers the moving dot's Dp-valued offset call, which reads the animated offset
 * during composition, so every animation frame recomposes the indicator.
 */
@SuppressLint("UseOfNonLambdaOffsetOverload")
@Composable
internal fun DotsIndicatorWithMovingDot(
    pageCount: Int,
    currentPage: Int,
    pageOffset: Float,
) {
    val dotSize = 8.dp
    // The same spacing feeds both the Row's spacedBy and the offset step, so the filled dot lines
    // up with the outlined dots only while both use this value.
    val betweenDotsSpacing = 4.dp

    // Outlined dots for every page with a filled dot sliding over them
    val indicatorOffset = (currentPage + pageOffset) *
        (dotSize + betweenDotsSpacing)

    // The position is measured from the first dot's left edge. At rest (offset 0), page n sits at
    // n * 12dp (8dp dot plus 4dp gap), e.g. page 2 at 24dp. A swipe fraction moves it by fraction
    // * 12dp, so page 2 at 0.5 gives 30dp. Whole-page jumps are smoothed by this animation.
    val animatedIndicatorOffset by animateDpAsState(indicatorOffset, label = "IndicatorOffset")
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Both children anchor at this Box's top-left, which is the first outlined dot's left
        // edge, so an offset of 0 puts the filled dot exactly over dot 0.
        Box(contentAlignment = Alignment.TopStart) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(betweenDotsSpacing),
                verticalAlignment = Alignment.Top,
            ) {
                // With pageCount 0 no outlined dots are drawn, but the filled dot below is still
                // shown at its offset.
                repeat(pageCount) {
                    Box(
                        modifier = Modifier
                            .size(dotSize)
                            .clip(CircleShape)
                            .background(Color.Transparent, shape = RectangleShape)
                            .border(1.dp, Color.LightGray, CircleShape),
                    )
                }
            }
            // It is emitted after the Row, so it draws on top of the outlined dots. The single
            // argument is the x offset, with y left at 0, so it only slides horizontally.
            Box(
                modifier = Modifier
                    .offset(animatedIndicatorOffset)
                    .size(dotSize)
                    .clip(CircleShape)
                    .background(Color.LightGray, shape = RectangleShape),
            )
        }
    }
}

/**
 * Emits two sibling Columns into the caller's layout: the pager block, then the content block. The
 * content is not nested inside the pager. An empty list gives a pager with zero pages, so
 * animations[page] is never read.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun QuickActionHybridContainer(
    animations: List<LottieAnimationData>,
    content: @Composable () -> Unit,
) {
    // The page count lambda reads animations.size, so the pager follows the list passed on each
    // recomposition.
    val pagerState = rememberPagerState(initialPage = 0) { animations.size }
    // Holds the progress of whichever page is current. Pages write it and the
    // LinearProgressIndicator reads it, which is how the bar follows the visible animation.
    var currentPageProgress = remember { mutableFloatStateOf(0f) }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxWidth(),
            pageContent = { page ->
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Each page loads its own composition from the asset path of its entry, so
                    // swiping to a page starts that page's animation separately.
                    val composition by rememberLottieComposition(
                        LottieCompositionSpec.Asset(animations[page].animation),
                    )
                    // IterateForever makes progress run from 0 to 1 over and over, so the bar
                    // below refills on every loop.
                    val progress by animateLottieCompositionAsState(
                        composition = composition,
                        iterations = LottieConstants.IterateForever,
                    )

                    // Restarts on each new progress value. The currentPage check stops other
                    // composed pages, such as the one partly visible during a swipe, from
                    // overwriting the bar with their own progress.
                    LaunchedEffect(progress) {
                        if (pagerState.currentPage == page) currentPageProgress.floatValue =
                            progress
                    }

                    Spacer(Modifier.height(48.dp))
                    Text(
                        text = animations[page].description,
                        color = MaterialTheme.colors.onBackground,
                        style = MaterialTheme.typography.h3,
                    )
                    LottieAnimation(
                        composition = composition,
                        progress = { progress },
                        contentScale = ContentScale.Crop,
                    )
                }
            },
        )

        // A single animation shows no dots; two or more get the indicator, driven live by the
        // pager's page and offset fraction.
        if (animations.size > 1) {
            DotsIndicatorWithMovingDot(
                pagerState.pageCount,
                pagerState.currentPage,
                pagerState.currentPageOffsetFraction,
            )
        }

        // After a page change the bar keeps the last written value until the new current page's
        // progress next changes.
        LinearProgressIndicator(
            progress = currentPageProgress.floatValue,
            modifier = Modifier
                .fillMaxWidth()
                .height(4.dp),
            color = LocalAppColorHighlight.current,
            backgroundColor = Color.Transparent,
        )
    }

    // Paints the theme background behind the caller's content, below the pager block in the parent
    // layout.
    Column(
        modifier = Modifier.background(color = MaterialTheme.colors.background, shape = RectangleShape),
        horizontalAlignment = Alignment.Start,
    ) {
        content()
    }
}

/**
 * Starts collapsed on every new composition. The Spacer, the header Row and the AnimatedVisibility
 * are emitted as siblings into the caller's layout.
 */
@Composable
fun QuickActionPascalContainer(
    isAssigned: Boolean,
    title: String,
    onAssignClicked: () -> Unit,
    onUnAssignClicked: () -> Unit,
    content: @Composable () -> Unit,
) {
    var expanded by remember { mutableStateOf(false) }
    // Expanded leaves the up chevron at 0°, and collapsed turns it to -180° so it points down. The
    // 0.5 damping ratio makes it overshoot and settle.
    val rotationAngle by animateFloatAsState(
        targetValue = if (expanded) 0f else -180f,
        label = "RotateArrow",
        animationSpec = spring(dampingRatio = 0.5f, stiffness = 200f),
    )

    Spacer(Modifier.height(24.dp))

    // The whole header row toggles expanded, without a ripple, so taps anywhere on the title also
    // open or close the section.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .noRippleClickable { expanded = !expanded },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CapsText(
            text = stringResource(R.string.quick_action),
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.h3,
            modifier = Modifier.weight(1f),
        )
        Icon(
            painter = painterResource(id = R.drawable.ic_chevron_up),
            contentDescription = "Quick action toggle",
            modifier = Modifier.rotate(rotationAngle),
            tint = MaterialTheme.colors.primary,
        )
    }

    // Fades in and out only, 300 ms each way. Once the exit finishes, the section leaves
    // composition, so QuickActionView and MorseTutorial are not composed while collapsed.
    AnimatedVisibility(
        visible = expanded,
        enter = fadeIn(
            animationSpec = tween(durationMillis = 300),
        ),
        exit = fadeOut(
            animationSpec = tween(durationMillis = 300),
        ),
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(Modifier.height(16.dp))

            Text(
                text = stringResource(id = R.string.quick_action_description),
                color = MaterialTheme.colors.onBackground,
                modifier = Modifier.padding(horizontal = 32.dp),
                style = MaterialTheme.typography.body1,
            )

            Text(
                text = stringResource(id = R.string.quick_action_description_long_press),
                color = MaterialTheme.colors.onBackground,
                modifier = Modifier.padding(horizontal = 32.dp),
                style = MaterialTheme.typography.body1,
            )

            // The container's content becomes the card's morseContainer, so the caller's UI
            // appears inside the card below the assign controls.
            QuickActionView(
                isAssigned = isAssigned,
                title = title,
                onAssignClicked = onAssignClicked,
                onUnAssignClicked = onUnAssignClicked,
                morseContainer = content,
            )

            MorseTutorial()
        }
    }
}

/**
 * The modifier parameter is applied to the inner button Row, not to the card, which always uses a
 * fixed 8dp padding.
 */
@Composable
fun QuickActionView(
    modifier: Modifier = Modifier,
    isAssigned: Boolean,
    title: String,
    onAssignClicked: () -> Unit,
    onUnAssignClicked: () -> Unit,
    morseContainer: @Composable () -> Unit,
) {
    BackgroundCardNinePatchBox(
        modifier = Modifier.padding(8.dp),
        drawableRes = R.drawable.graph_background,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = modifier
                    .fillMaxWidth()
                    .padding(top = 32.dp, bottom = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Stacks the pusher image over the base, both anchored top-left. SrcAtop tinting
                // colours only the pusher's opaque pixels with the highlight colour.
                Box(contentAlignment = Alignment.TopStart) {
                    Image(
                        painterResource(R.drawable.qa_watch_base),
                        contentDescription = null,
                    )
                    Image(
                        painterResource(R.drawable.qa_watch_pusher),
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(LocalAppColorHighlight.current, BlendMode.SrcAtop),
                    )
                }

                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Assigned shows an outlined button wired to onUnAssignClicked with the
                    // unassign caption; unassigned shows a filled button wired to onAssignClicked
                    // with the assign caption.
                    if (isAssigned) {
                        ButtonOutlined(
                            modifier = Modifier.fillMaxWidth(),
                            onClick = onUnAssignClicked,
                        ) {
                            CapsText(stringResource(R.string.quick_action_unassign), style = MaterialTheme.typography.button)
                        }

                        // title is passed as the format argument of the string resource, so the
                        // caption names the current action.
                        Text(
                            text = stringResource(
                                id = R.string.quick_action_unassign_description,
                                title,
                            ),
                            modifier = Modifier.padding(vertical = 8.dp),
                            style = MaterialTheme.typography.caption,
                        )
                    } else {
                        ButtonFilled(
                            modifier = Modifier.fillMaxWidth(),
                            onClick = onAssignClicked,
                        ) {
                            CapsText(stringResource(R.string.quick_action_assign), style = MaterialTheme.typography.button)
                        }

                        Text(
                            text = stringResource(
                                id = R.string.quick_action_assign_description,
                                title,
                            ),
                            modifier = Modifier.padding(vertical = 8.dp),
                            style = MaterialTheme.typography.caption,
                        )
                    }
                }
            }
            Spacer(Modifier.height(8.dp))
            // The caller's content sits under the artwork and buttons, after an 8dp gap, still
            // inside the card.
            morseContainer()
        }
    }
}

/**
 * Renders the unassigned state in both light and dark themes with a sample title and no-op
 * callbacks.
 */
@PreviewLightDark
@Composable
fun QuickActionViewPreview() {
    PreviewWithLocals(FestinaComposeThemeProvider) {
        QuickActionView(
            isAssigned = false,
            title = "Tap left",
            onAssignClicked = {},
            onUnAssignClicked = {},
            morseContainer = {},
        )
    }
}
