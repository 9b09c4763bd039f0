/*
 * Shows a floating card with walk, stand and exercise progress next to a tapped history cell, and
 * fades it in and out. HistoryInfoScreen first draws the card invisibly so that HistoryInfoContent
 * can report its measured size. A LaunchedEffect keyed on the selected state and that size then
 * picks a side of the cell where the card fits and sets the target offset. Only after that does it
 * switch to the visible, offset copy and fade it in. A null state fades the card out, calls
 * onDismiss and resets the stored direction and position.
 */
package com.ixlanor.secondo.screens.workout.dailygoal

import android.content.Context
import android.graphics.Point
import android.view.WindowManager
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.PreviewWithBackground
import com.ixlanor.commonui.noRippleClickable
import com.ixlanor.commonui.ThemePreviewProviders
import com.ixlanor.commonui.theme.ComposeThemeProvider
import com.ixlanor.secondo.R
import com.ixlanor.secondo.widget.compose.HorizontalGoalChart
import com.ixlanor.secondo.widget.compose.SegmentedGoalChart
import com.ixlanor.watch.graphs.BarChartSize
import com.ixlanor.watch.graphs.utils.BarColorType
import kotlinx.coroutines.launch

/**
 * Draws one card of three label, value and bar groups. When highlighted is false the card is fully
 * transparent but still laid out, which is what lets the caller measure it before showing it.
 */
@Composable
private fun HistoryInfoContent(
    width: Dp,
    highlighted: Boolean,
    state: SelectedItemState,
    onClick: () -> Unit,
    onSizeChanged: (IntSize) -> Unit,
) {
    Box(
        modifier = Modifier.width(width)
            .clip(RoundedCornerShape(8.dp))
            .background(
                color = if (highlighted) MaterialTheme.colors.onPrimary else Color.Transparent,
                shape = RectangleShape,
            )
            .onGloballyPositioned { coordinates ->
                onSizeChanged(coordinates.size)
            }
            .padding(8.dp)
            .noRippleClickable(onClick)
            .then(
                Modifier.alpha(
                    if (highlighted) 1f else 0f,
                ),
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            HistoryInfoGoal(
                text = stringResource(R.string.workout_type_walk),
                value = state.data.stepsEntry.value,
                goal = state.data.stepsGoal,
            )
            HorizontalGoalChart(
                barData = { state.data.stepsEntry },
                goal = state.data.stepsGoal,
                showText = false,
                size = BarChartSize.Small,
                modifier = Modifier.padding(bottom = 2.dp)
                    .height(24.dp)
                    .fillMaxWidth(),
                isSquare = true,
                isNumberRounded = true,
                type = BarColorType.WALK,
            )
            Spacer(modifier = Modifier.height(8.dp))
            HistoryInfoGoal(
                text = stringResource(R.string.dashboard_stand),
                value = state.data.standEntry.value,
                goal = state.data.standGoal,
            )
            // Stand uses a segmented bar instead of a continuous one and keeps empty segments
            // drawn rather than transparent.
            SegmentedGoalChart(
                barData = { state.data.standEntry },
                goal = state.data.standGoal,
                showText = false,
                size = BarChartSize.Medium,
                modifier = Modifier.padding(bottom = 2.dp)
                    .height(24.dp)
                    .fillMaxWidth(),
                transparentOnEmpty = false,
                isSquare = true,
                isNumberRounded = true,
            )
            Spacer(modifier = Modifier.height(8.dp))
            HistoryInfoGoal(
                text = stringResource(R.string.dashboard_exercise),
                value = state.data.exerciseEntry.value,
                goal = state.data.exerciseGoal,
            )
            HorizontalGoalChart(
                barData = { state.data.exerciseEntry },
                goal = state.data.exerciseGoal,
                showText = false,
                size = BarChartSize.Medium,
                modifier = Modifier.padding(bottom = 2.dp)
                    .height(24.dp)
                    .fillMaxWidth(),
                isSquare = true,
                isNumberRounded = true,
                type = BarColorType.EXERCISE,
            )
        }
    }
}

/**
 * Shows the label on its own line, then the value in a large style followed by " / goal" in a
 * smaller one, for example "6000" and " / 8000".
 */
@Composable
private fun HistoryInfoGoal(
    text: String,
    value: Int,
    goal: Int,
) {
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colors.onBackground,
        style = MaterialTheme.typography.caption,
        textAlign = TextAlign.Start,
    )
    Row(
        modifier = Modifier.fillMaxWidth()
            .padding(bottom = 2.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = "$value",
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.h3,
            textAlign = TextAlign.Start,
        )
        Text(
            text = " / $goal",
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.h5,
            textAlign = TextAlign.Start,
        )
    }
}

/** Where the info card stands next to the tapped cell. */
private enum class DialogDirection { Above, Left, Below, Right }

/**
 * Keeps its own copy of the selection in currentState so the card can stay on screen while it
 * fades out after the caller has already passed null. All position values are in pixels and are
 * converted to dp only when applying the offset.
 */
@Composable
fun HistoryInfoScreen(
    state: SelectedItemState?,
    onDismiss: () -> Unit,
) {
    val density: Float = LocalDensity.current.density
    val screenBounds = getScreenBounds()
    val coroutineScope = rememberCoroutineScope()
    // Pixel gap between the cell and the card; at density 2 it is 24 px.
    val GAP = (12 * density)
    val currentState = remember { mutableStateOf<SelectedItemState?>(null) }
    val currentSize = remember { mutableStateOf(IntSize.Zero) }
    val currentOffset = remember { mutableStateOf(Offset.Zero) }
    val showDialog = remember { mutableStateOf(false) }
    val alpha = remember { Animatable(0f) }
    val currentMovement = remember { mutableStateOf<DialogDirection?>(null) }
    // Zero in either animated coordinate is treated below as "not placed yet", so the first
    // placement jumps instead of sliding from the origin.
    val animX = remember { Animatable(currentOffset.value.x) }
    val animY = remember { Animatable(currentOffset.value.y) }

    // Runs once per dismissal. When alpha reaches 0 inside the animation callback, the stored
    // state and direction are cleared and the offsets snap back to 0 for the next selection.
    // onDismiss is skipped if the card was already transparent when the fade began.
    if (state == null && currentState.value != null) {
        LaunchedEffect(Unit) {
            val alreadyFaded = alpha.value == 0f
            alpha.animateTo(0f, animationSpec = tween(300)) {
                if (alpha.value == 0f) {
                    if (!alreadyFaded) onDismiss()
                    currentState.value = null
                    currentMovement.value = null
                    launch {
                        animX.snapTo(0f)
                        animY.snapTo(0f)
                    }
                }
            }
        }
    } else if (state != currentState.value) {
        // A new or changed selection replaces the stored one, which restarts the placement effect
        // below.
        currentState.value = state
    }

    // Also keyed on currentSize, so it runs a second time once the invisible card has been
    // measured. Only that run, with a non-zero size, makes the card visible.
    LaunchedEffect(currentState.value, currentSize.value) {
        if (!showDialog.value) alpha.snapTo(0f)
        currentState.value?.let { state ->
            val size = currentSize.value

            // onTopPosition is the y just under the cell and onBottomPosition the y just above it.
            // For a cell at y 200, 40 px tall, with a 300 px card and a 24 px gap, they are 264
            // and -124, so the card fits only under the cell.
            val onTopPosition = state.position.y + state.size.height + GAP
            val onBottomPosition = state.position.y - size.height - GAP
            val onRightPosition = state.position.x + state.size.width + GAP
            val onLeftPosition = state.position.x - GAP - size.width

            // Centres the card on the cell. A cell at x 100, 40 px wide, with a 160 px card gives
            // 100 + 20 - 80 = 40.
            val centeredX = state.position.x + state.size.width / 2 - size.width / 2
            val centeredY = state.position.y + state.size.height / 2 - size.height / 2

            val fitsOnTop = size.height + onTopPosition <= screenBounds.y
            val fitsOnBottom = onBottomPosition > 0.0f
            val fitsOnLeft = onLeftPosition >= 0.0f
            val fitsOnRight = size.width + onRightPosition < screenBounds.x

            val fitsCentered = centeredX >= 0.0f && centeredX + size.width <= screenBounds.x
            val isVerticalCentered = centeredY >= 0.0f && centeredY + size.height <= screenBounds.y

            // The order of the additions sets the preference when no earlier direction still fits:
            // above, then left, then below, then right.
            val availableDirections = mutableListOf<DialogDirection>().apply {
                if (fitsOnBottom && fitsCentered) add(DialogDirection.Above)
                if (fitsOnLeft && isVerticalCentered) add(DialogDirection.Left)
                if (fitsOnTop && fitsCentered) add(DialogDirection.Below)
                if (fitsOnRight && isVerticalCentered) add(DialogDirection.Right)
            }
            // Keep the previous direction while it still fits, otherwise take the first one that does
            currentMovement.value = currentMovement.value.takeIf { it in availableDirections } ?: availableDirections.firstOrNull()

            // If nothing fits, the offset falls back to the top-left corner of the screen.
            currentOffset.value = when (currentMovement.value) {
                DialogDirection.Below -> Offset(centeredX, onTopPosition)
                DialogDirection.Above -> Offset(centeredX, onBottomPosition)
                DialogDirection.Left -> Offset(onLeftPosition, centeredY)
                DialogDirection.Right -> Offset(onRightPosition, centeredY)
                else -> Offset.Zero
            }

            // The first placement uses a zero-length tween so the card appears in place. Later
            // moves, such as a different cell being selected, slide over 300 ms.
            if (animX.value == 0f || animY.value == 0f) {
                launch { animX.animateTo(currentOffset.value.x, animationSpec = tween(0)) }
                launch { animY.animateTo(currentOffset.value.y, animationSpec = tween(0)) }
            } else {
                launch { animX.animateTo(currentOffset.value.x, animationSpec = tween(300)) }
                launch { animY.animateTo(currentOffset.value.y, animationSpec = tween(300)) }
            }

            // A zero size means the measuring pass has not reported yet, so the card stays hidden
            // until the effect reruns with the real size.
            if (currentSize.value != IntSize.Zero) {
                showDialog.value = true
                alpha.animateTo(1f, animationSpec = tween(300))
            }
        } ?: run {
            showDialog.value = false
        }
    }

    // Before placement, the card is drawn transparent and not clickable so it can be measured.
    // Afterwards it is drawn at the animated offset with the fade alpha.
    currentState.value?.let { state ->
        if (!showDialog.value) {
            HistoryInfoContent(
                width = 160.dp,
                highlighted = showDialog.value,
                state,
                onClick = {},
                onSizeChanged = { size -> currentSize.value = size },
            )
        } else {
            Box(
                modifier = Modifier
                    .offset(
                        (animX.value / density).dp,
                        (animY.value / density).dp,
                    )
                    .then(
                        Modifier.alpha(alpha.value),
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                HistoryInfoContent(
                    width = 160.dp,
                    highlighted = true,
                    state,
                    onClick = {
                        coroutineScope.launch {
                            alpha.animateTo(0f, animationSpec = tween(300))
                            onDismiss()
                        }
                    },
                    onSizeChanged = {},
                )
            }
        }
    }
}

@Preview
@Composable
fun HistoryInfoDialogPreview(
    @PreviewParameter(ThemePreviewProviders::class) themeProvider: ComposeThemeProvider,
) {
    PreviewWithBackground(themeProvider) {
        // With a null state nothing is stored, so the preview shows only the background.
        HistoryInfoScreen(state = null, onDismiss = {})
    }
}

/**
 * Returns the default display's size in pixels. The placement checks compare against it to decide
 * which sides have room.
 */
@Composable
fun getScreenBounds(): Point {
    val context = LocalContext.current
    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    return Point().also { windowManager.defaultDisplay.getSize(it) }
}
