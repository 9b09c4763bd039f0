/*
 * Builds the habit tracker screen in Compose: a modal bottom sheet wraps a scrolling column that
 * switches between onboarding content and overview content. HabitTrackerScreen owns the sheet
 * state and the goal and reset picker values, and passes them down to HabitTrackerContainer. The
 * container's callbacks choose which picker the sheet shows and then open it. Each picker's result
 * comes back through the sheet content lambdas, which store the value and hide the sheet. Removing
 * the habit switches back to onboarding and restores the pickers to their starting values.
 */
package com.ixlanor.secondo.behaviour.habittracker

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.HeaderWithIcon
import com.ixlanor.commonui.fadingEdgeTop
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.counter.FeedbackView
import com.ixlanor.secondo.provider.habittracker.HabitTrackerProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Only reads the picker values; changing them and opening the sheet go through the callbacks, so
 * the sheet state and picker values stay owned by HabitTrackerScreen.
 */
@Composable
private fun HabitTrackerContainer(
    counter: MutableStateFlow<Int>,
    onFeedback: (String) -> Unit,
    sheetState: ModalBottomSheetState,
    pickerValueGoal: Int,
    pickerValueReset: Int,
    onShowGoal: () -> Unit,
    onShowInterval: () -> Unit,
    onHabitRemoved: () -> Unit
) {
    // Keyed on Unit, so checkResetInterval runs once each time the container enters composition,
    // not on every recomposition.
    LaunchedEffect(Unit) {
        HabitTrackerProvider.checkResetInterval()
    }

    // Collection pauses while the lifecycle is below STARTED, and each new counter value
    // recomposes the overview.
    val count by counter.collectAsStateWithLifecycle()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Seeded from the provider only on first composition; after that, only the two screen
        // callbacks below flip it.
        val isOverview = remember { mutableStateOf(HabitTrackerProvider.isOnboardingDone()) }

        HeaderWithIcon(
            icon = painterResource(R.drawable.ic_habit_tracker),
            title = stringResource(R.string.behaviour_name_habit_tracker),
            color = Color.White,
        )
        Spacer(modifier = Modifier.height(16.dp))
        // The Boolean target picks the screen, and contentTransform reads the same Boolean to
        // choose the slide direction.
        AnimatedContent(
            targetState = isOverview.value,
            transitionSpec = { contentTransform(this) },
            label = ""
        ) { overviewScreen ->
            if (overviewScreen) {
                // The removal callback first switches back to onboarding and then lets the parent
                // reset the picker values.
                HabitTrackerOverviewScreen(count) {
                    isOverview.value = false
                    onHabitRemoved()
                }
            } else {
                // The onboarding screen only shows the current picker values; its final callback
                // moves to the overview.
                HabitTrackerOnboardingScreen(
                    sheetState = sheetState,
                    goal = pickerValueGoal,
                    intervalIndex = pickerValueReset,
                    onShowGoal = onShowGoal,
                    onShowInterval = onShowInterval
                ) {
                    isOverview.value = true
                }
            }
        }
        Spacer(modifier = Modifier.height(32.dp))
        FeedbackView(
            name = stringResource(R.string.behaviour_name_habit_tracker),
            color = MaterialTheme.colors.primaryVariant,
            backgroundColor = Color.Transparent,
            onFeedback = onFeedback
        )
        Spacer(modifier = Modifier.height(16.dp))
    }
}

/**
 * A true target means moving to the overview: new content enters from a positive offset and old
 * content leaves to a negative one. For example, with a width of 1080 px the overview slides in
 * from 1080 to 0 while onboarding slides out to -1080. Going back mirrors both offsets.
 */
private fun contentTransform(scope: AnimatedContentTransitionScope<Boolean>): ContentTransform =
    ContentTransform(
        targetContentEnter = slideInHorizontally(
            animationSpec = spring(stiffness = Spring.StiffnessMediumLow, visibilityThreshold = IntOffset.VisibilityThreshold)
        ) { if (scope.targetState) it else -it } + fadeIn(),
        initialContentExit = slideOutHorizontally(
            animationSpec = spring(stiffness = Spring.StiffnessMediumLow, visibilityThreshold = IntOffset.VisibilityThreshold)
        ) { if (scope.targetState) -it else it } + fadeOut(),
    )

@ExperimentalMaterialApi
@Composable
fun HabitTrackerScreen(counter: MutableStateFlow<Int>, onFeedback: (String) -> Unit) {
    // The sheet starts hidden, and every show and hide call runs in the remembered scope because
    // those calls suspend while the sheet animates.
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    val scope = rememberCoroutineScope()
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current

    // The picker defaults here (index 0, goal 1) match the values onHabitRemoved restores.
    val dialogType = remember { mutableStateOf(HabitDialogType.Goal) }
    val pickerValueReset = remember { mutableIntStateOf(0) }
    val pickerValueGoal = remember { mutableIntStateOf(1) }

    // Dismiss the keyboard and focus whenever the sheet changes its target state
    LaunchedEffect(sheetState) {
        // snapshotFlow emits the current target when collection starts and again on each change,
        // so the keyboard is also dismissed on first composition.
        snapshotFlow { sheetState.targetValue }.collect {
            keyboardController?.hide()
            focusManager.clearFocus()
        }
    }

    ModalBottomSheetLayout(
        sheetContent = {
            when (dialogType.value) {
                // The dialog type set before show decides which picker the sheet renders; the
                // chosen value is stored before the sheet hides.
                HabitDialogType.Reset -> ResetPickerScreen(pickerValueReset.intValue) {
                    pickerValueReset.intValue = it
                    scope.launch {
                        sheetState.hide()
                    }
                }
                HabitDialogType.Goal -> GoalPickerScreen(pickerValueGoal.intValue) {
                    pickerValueGoal.intValue = it
                    scope.launch {
                        sheetState.hide()
                    }
                }
            }
        },
        modifier = Modifier
            .fillMaxSize()
            .fadingEdgeTop(16.dp),
        sheetState = sheetState,
        sheetShape = RectangleShape,
        sheetBackgroundColor = Color.White,
        scrimColor = Color.Transparent,
    ) {
        HabitTrackerContainer(
            counter = counter,
            onFeedback = onFeedback,
            sheetState = sheetState,
            pickerValueGoal = pickerValueGoal.intValue,
            pickerValueReset = pickerValueReset.intValue,
            onShowGoal = {
                scope.launch {
                    // The dialog type is set before show is awaited, so the sheet opens with the
                    // matching picker instead of the previous one.
                    dialogType.value = HabitDialogType.Goal
                    sheetState.show()
                }
            },
            onShowInterval = {
                scope.launch {
                    dialogType.value = HabitDialogType.Reset
                    sheetState.show()
                }
            },
            onHabitRemoved = {
                pickerValueGoal.intValue = 1
                pickerValueReset.intValue = 0
            }
        )
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Preview
@Composable
fun HabitTrackerScreenPreview() {
    AndroidComposeTheme(themeProvider = FestinaComposeThemeProvider) {
        // The preview uses a fixed counter of 0 and ignores feedback.
        HabitTrackerScreen(counter = MutableStateFlow(0)) {}
    }
}
