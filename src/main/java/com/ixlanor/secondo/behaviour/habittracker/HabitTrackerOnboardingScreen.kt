/*
 * Builds the habit tracker onboarding UI: a form for a habit name, a numeric goal and a reset
 * interval, plus two picker screens for choosing the goal and the interval. The caller owns the
 * goal and interval index and passes them in, while the name lives only inside the form. Tapping
 * the goal or interval row runs the caller's callback and then shows the shared modal bottom
 * sheet. Each picker keeps its own selection and reports it through onSuccess only when OK is
 * pressed. The start button writes the setup to HabitTrackerProvider and then calls onHabitStart.
 */
package com.ixlanor.secondo.behaviour.habittracker

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.ButtonFilled
import com.ixlanor.commonui.ButtonOutlined
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.commonui.noRippleClickable
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.habittracker.ResetInterval
import kotlinx.coroutines.launch

/**
 * Shows goal and intervalIndex exactly as given and never changes them itself; taps on their rows
 * go out through onShowGoal and onShowInterval, and the caller must pass back new values.
 */
@Composable
private fun HabitOnboardingContainer(
    goal: Int,
    intervalIndex: Int,
    onShowGoal: () -> Unit,
    onShowInterval: () -> Unit,
    onHabitStart: () -> Unit,
) {
    // Stays null until the first edit. A null or empty name is replaced by the hint on save. Held with
    // plain remember, so it survives recomposition but is lost when this leaves composition.
    val trackName = remember { mutableStateOf<String?>(null) }
    // The hint text is also the fallback name, so leaving the field untouched saves the hint
    // itself as the habit name.
    val trackNameHint = stringResource(R.string.behaviour_habit_tracker_onboarding_name_hint)
    Column(
        modifier = Modifier.padding(horizontal = 32.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.behaviour_habit_tracker_description),
            color = Color.White
        )
        Spacer(modifier = Modifier.height(32.dp))
        // Each keystroke is written back into trackName, which recomposes the field with the new
        // text.
        TrackingName(trackName.value, trackNameHint, { trackName.value = it })
        Spacer(modifier = Modifier.height(32.dp))
        SetGoal(onShowGoal, goal)
        Spacer(modifier = Modifier.height(56.dp))
        ResetGoal(onShowInterval, intervalIndex)
        Spacer(modifier = Modifier.height(64.dp))
        val buttonText = stringResource(R.string.behaviour_habit_tracker_onboarding_button)
        // The click handler writes to the provider in a fixed order: setup data, then the count
        // reset to 0, then the onboarding flag, and only then onHabitStart. For example, an empty
        // name with goal 20 and index 0 calls setSetupData(hint, 20,
        // ResetInterval.getValueFromIndex(0)).
        ButtonFilled(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            text = buttonText,
            textColor = MaterialTheme.colors.onSecondary,
            onClick = {
                val name = trackName.value?.takeIf { it.isNotEmpty() } ?: trackNameHint
                com.ixlanor.secondo.provider.habittracker.HabitTrackerProvider.setSetupData(name, goal, ResetInterval.getValueFromIndex(intervalIndex))
                com.ixlanor.secondo.provider.habittracker.HabitTrackerProvider.setCount(0)
                com.ixlanor.secondo.provider.habittracker.HabitTrackerProvider.setOnboardingDone(true)
                onHabitStart()
            },
        )
    }
}

/**
 * Wraps both row callbacks so the caller's callback runs first, synchronously, and
 * sheetState.show() is launched afterwards. show() suspends while the sheet animates, so it needs
 * a coroutine scope. onHabitStart is passed through unchanged.
 */
@Composable
fun HabitTrackerOnboardingScreen(
    sheetState: ModalBottomSheetState,
    goal: Int,
    intervalIndex: Int,
    onShowGoal: () -> Unit,
    onShowInterval: () -> Unit,
    onHabitStart: () -> Unit,
) {
    // This scope is tied to this composition and is cancelled when the screen leaves it, which
    // also cancels a show() still in progress.
    val scope = rememberCoroutineScope()

    HabitOnboardingContainer(goal, intervalIndex, { onShowGoal(); scope.launch { sheetState.show() } }, { onShowInterval(); scope.launch { sheetState.show() } }, onHabitStart)
}

/**
 * Draws the name label, then an underlined BasicTextField with a hint overlay, then an example
 * caption below it.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun TrackingName(title: String?, hint: String, onValueChange: (String) -> Unit) {
    Text(
        text = stringResource(R.string.behaviour_habit_tracker_onboarding_name),
        color = Color.White,
        style = MaterialTheme.typography.body2,
    )
    Spacer(modifier = Modifier.height(16.dp))

    // These colors reach only indicatorLine below, which takes the underline color from them for
    // the enabled, non-error state.
    val factory = TextFieldDefaults.textFieldColors(
        backgroundColor = Color.White,
        cursorColor = Color.Transparent,
        focusedLabelColor = Color.White,
        unfocusedLabelColor = Color.White,
        focusedIndicatorColor = Color.White,
        disabledIndicatorColor = Color.Transparent,
        errorIndicatorColor = Color.Transparent,
        errorCursorColor = Color.Transparent,
        trailingIconColor = colorResource(id = R.color.paletteWhiteSub),
    )
    // A null title is shown as an empty field.
    val text = title ?: ""
    val interactionSource = remember { MutableInteractionSource() }
    val colors = factory
    // indicatorLine is called with enabled = true and isError = false, so the underline is drawn
    // as an enabled field without an error.
    val textFieldModifier = with(TextFieldDefaults) {
        Modifier
            .fillMaxWidth()
            .indicatorLine(true, false, interactionSource, colors)
    }
    val labelTextStyle = MaterialTheme.typography.body1.merge(TextStyle(color = Color.White))
    BasicTextField(
        value = text,
        onValueChange = onValueChange,
        modifier = textFieldModifier,
        textStyle = labelTextStyle,
        keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Done),
        cursorBrush = SolidColor(Color.White),
        decorationBox = {
            if (title.isNullOrEmpty()) {
                Text(text = hint, color = colorResource(id = R.color.paletteWhiteSub))
            }
            it()
        },
    )

    Spacer(modifier = Modifier.height(6.dp))
    Text(
        text = stringResource(R.string.behaviour_habit_tracker_onboarding_name_example),
        color = Color.White,
        style = MaterialTheme.typography.caption,
    )
}

/**
 * The whole row is one click target with no ripple. SpaceBetween pushes the goal number to the
 * right edge, and a white rule is drawn beneath the row.
 */
@Composable
private fun SetGoal(onShowGoal: () -> Unit, goal: Int) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .noRippleClickable { onShowGoal() },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = stringResource(R.string.behaviour_habit_tracker_onboarding_goal),
            color = Color.White
        )
        Text(text = goal.toString(), color = Color.White)
    }
    Spacer(modifier = Modifier.height(4.dp))
    LineView()
}

/**
 * intervalIndex is used directly as a list index into the interval strings, so it must lie within
 * that list's bounds or the lookup throws.
 */
@Composable
private fun ResetGoal(onShowInterval: () -> Unit, intervalIndex: Int) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .noRippleClickable { onShowInterval() },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = stringResource(R.string.behaviour_habit_tracker_onboarding_reset_interval),
            color = Color.White
        )
        Text(
            text = ResetInterval.getResetIntervalStrings(LocalContext.current)[intervalIndex],
            color = Color.White,
        )
    }
    Spacer(modifier = Modifier.height(4.dp))
    LineView()
}

/**
 * A 1 dp full-width white rule, used as the underline below the goal and interval rows.
 */
@Composable
fun LineView() {
    Box(
        modifier = Modifier
            .height(1.dp)
            .fillMaxWidth()
            .background(Color.White, RectangleShape)
    )
}

@Preview
@Composable
fun HabitTrackerOnboardingScreenPreview() {
    AndroidComposeTheme(FestinaComposeThemeProvider) {
        // Preview with goal 20, interval index 0 and no-op callbacks; the trailing lambda is
        // onHabitStart.
        HabitOnboardingContainer(20, 0, {}, {}) { }
    }
}

/**
 * value is seeded from goal only on first composition; a later change to goal does not reset it
 * while this screen stays composed.
 */
@Composable
fun GoalPickerScreen(goal: Int, onSuccess: (Int) -> Unit) {
    // Only the size of this list is used: with 99 entries the picker gets the integers 1..99, and
    // goal is expected to fall in that range.
    val data = (1..99).map { it.toString() }
    val value = remember { mutableIntStateOf(goal) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.behaviour_habit_tracker_onboarding_goal),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = Color.Black,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h1,
        )
        Spacer(modifier = Modifier.height(24.dp))
        // The picker works on plain Ints here, so each selection is stored directly as the new
        // goal.
        NumberPicker(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            onSelectionSet = { value.intValue = it },
            backgroundColor = Color.Black,
            labelColor = Color.Black,
            data = (1..data.size).toList(),
            selected = value.intValue,
        )
        Spacer(modifier = Modifier.height(24.dp))
        // The current selection is reported only on OK. Leaving the sheet any other way reports
        // nothing, and the caller's goal stays as it was.
        ButtonOutlined(modifier = Modifier.align(Alignment.CenterHorizontally).width(300.dp), onClick = {
            val selected = value.intValue
            onSuccess(selected)
        }, enabled = true) {
            Text(text = stringResource(android.R.string.ok))
        }
    }
}

/**
 * Preview of the goal picker starting at 20.
 */
@Preview
@Composable
fun GoalPickerScreenPreview() {
    AndroidComposeTheme(FestinaComposeThemeProvider) {
        com.ixlanor.secondo.behaviour.habittracker.GoalPickerScreen(20) { }
    }
}

/**
 * The picker works on display strings, and each selection is mapped back to its index, which is
 * what onSuccess receives.
 */
@Composable
fun ResetPickerScreen(intervalIndex: Int, onSuccess: (Int) -> Unit) {
    // The labels are reread from the current Context on every recomposition.
    val data = ResetInterval.getResetIntervalStrings(LocalContext.current)
    val value = remember { mutableIntStateOf(intervalIndex) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.behaviour_habit_tracker_onboarding_reset_interval),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = Color.Black,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h1,
        )
        Spacer(modifier = Modifier.height(24.dp))
        NumberPicker(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            onSelectionSet = { value.intValue = data.indexOf(it) },
            backgroundColor = Color.Black,
            labelColor = Color.Black,
            data = data,
            selected = data[value.intValue],
        )
        Spacer(modifier = Modifier.height(24.dp))
        ButtonOutlined(modifier = Modifier.align(Alignment.CenterHorizontally).width(300.dp), onClick = {
            onSuccess(value.intValue)
        }, enabled = true) {
            Text(text = stringResource(android.R.string.ok))
        }
    }
}

/**
 * Preview of the interval picker starting at index 0.
 */
@Preview
@Composable
fun ResetPickerScreenPreview() {
    AndroidComposeTheme(FestinaComposeThemeProvider) {
        com.ixlanor.secondo.behaviour.habittracker.ResetPickerScreen(0) { }
    }
}
