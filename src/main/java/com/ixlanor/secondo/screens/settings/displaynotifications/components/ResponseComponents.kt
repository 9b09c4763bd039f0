/*
 * Builds the screen for editing a list of quick reply texts held by a ResponseScreenViewModel,
 * with a top bar, a title and a bottom sheet that asks for SMS permissions. ResponseContent ties
 * the sheet's visibility to the view model's permission state and turns a finish event into the
 * current list of reply strings. ResponseScreen lays out the sheet and page, and Responses draws
 * one editable row per reply, keyed by tempId. Each row's text field writes straight into that
 * reply's MutableState, and its focus, Done and clear events call back into the view model's edit
 * and onEmptyStateChange. onEditDone fires when a row is clicked or focused, when Done is pressed,
 * and when the screen leaves composition.
 */
package com.ixlanor.secondo.screens.settings.displaynotifications.components

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.PreviewWithBackground
import com.ixlanor.commonui.ScreenTitle
import com.ixlanor.commonui.TopBar
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.distress.permission.PermissionCompat
import com.ixlanor.secondo.screens.onboarding.PermissionState
import com.ixlanor.secondo.screens.onboarding.permissions.sendSmsPermissions
import com.ixlanor.watch.provider.QuickReplyProvider

/**
 * Single-line text field bound to textState that keeps the text at or below maxLength. It reports
 * focus gain, switches between empty and non-empty, and the keyboard's Done action.
 */
@Composable
private fun EditableText(
    modifier: Modifier,
    textState: MutableState<String>,
    showClear: Boolean,
    onEditClick: () -> Unit,
    onEmptyStateChange: () -> Unit,
    onDone: () -> Unit,
    maxLength: Int,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Read during composition because the keyboardActions lambda below is not composable. It
        // lets Done clear focus, which ends editing.
        val focusManager = LocalFocusManager.current
        TextField(
            modifier = Modifier
                .weight(1f)
                .onFocusChanged {
                    // Fires on each gain of focus, not on loss, so tapping into a field starts an
                    // edit for that row.
                    if (it.isFocused) {
                        onEditClick()
                    }
                }
                .fillMaxHeight()
                .wrapContentHeight(Alignment.CenterVertically),
            value = textState.value,
            onValueChange = {
                val labelChanged = textState.value.isEmpty() != it.isEmpty()
                if (it.length <= maxLength) {
                    // An edit that would go past maxLength is dropped whole, not cut down. With
                    // maxLength 120, pasting text that makes 121 characters leaves the old text in
                    // place.
                    textState.value = it
                }
                if (labelChanged) {
                    // Fires only when the text crosses between empty and non-empty, for example
                    // from "" to "a" or from "a" to "".
                    onEmptyStateChange()
                }
            },
            textStyle = MaterialTheme.typography.body1.merge(
                TextStyle(
                    color = MaterialTheme.colors.onBackground,
                ),
            ),
            placeholder = { },
            singleLine = true,
            maxLines = 1,
            keyboardOptions = KeyboardOptions.Default.copy(
                capitalization = KeyboardCapitalization.Sentences,
                imeAction = ImeAction.Done,
            ),
            keyboardActions = KeyboardActions(onDone = {
                onDone()
                focusManager.clearFocus()
            }),
            shape = RectangleShape,
            colors = TextFieldDefaults.textFieldColors(backgroundColor = Color.Transparent),
            trailingIcon = if (showClear && textState.value.isNotEmpty()) {
                {
                    // Shown only for the row in editing state that has text. Setting the value in
                    // code does not go through onValueChange, so the empty-state change is
                    // reported here by hand.
                    IconButton(onClick = {
                        textState.value = ""
                        onEmptyStateChange()
                    }) {
                        Icon(imageVector = Icons.Filled.Clear, contentDescription = null)
                    }
                }
            } else {
                // A null trailingIcon leaves no icon slot, so rows that are not editing show only
                // the text.
                null
            },
        )
    }
}

/**
 * Fixed 56dp-high padded row around EditableText. A click anywhere on the row, not only on the
 * field, also triggers onEditClick.
 */
@Composable
private fun Response(
    textState: MutableState<String>,
    showClear: Boolean,
    onEditClick: () -> Unit,
    onEmptyStateChange: () -> Unit,
    onDone: () -> Unit,
    maxLength: Int,
) {
    Row(
        modifier = Modifier
            .clickable { onEditClick() }
            .padding(horizontal = 32.dp)
            .height(56.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
    ) {
        EditableText(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .fillMaxHeight()
                .fillMaxWidth(),
            textState = textState,
            showClear = showClear,
            onEditClick = onEditClick,
            onEmptyStateChange = onEmptyStateChange,
            onDone = onDone,
            maxLength = maxLength,
        )
    }
}

@Composable
fun ResponseContent(
    modifier: Modifier = Modifier,
    viewModel: ResponseScreenViewModel,
    helper: PermissionCompat.PermissionHelper? = null,
    screenTitle: String,
    onNavigationClick: () -> Unit,
    onEditDone: (List<String>) -> Unit,
) {
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    val permissionState by viewModel.permissionState.collectAsState()
    // The result callback is empty, so the grant outcome is not read here. The sheet only reacts
    // when viewModel.permissionState itself changes.
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions(),
    ) { }

    // Restarts whenever permissionState changes. Any state other than Granted animates the sheet
    // up, and Granted animates it down.
    LaunchedEffect(permissionState) {
        if (permissionState != PermissionState.Granted) {
            sheetState.show()
        } else {
            sheetState.hide()
        }
    }

    // The onEditDone wrapper reads viewModel.replies when it is called, so it always passes the
    // latest text of every reply in list order.
    ResponseScreen(
        modifier = modifier,
        viewModel = viewModel,
        screenTitle = screenTitle,
        sheetState = sheetState,
        onNavigationClick = onNavigationClick,
        onEditDone = {
            onEditDone(viewModel.replies.value.map { it.reply.value })
        },
        sheetContent = {
            FeatureIssueDialog(sendSmsPermissions) {
                // Hides the sheet first and then requests permissions. With the default null
                // helper, the button only hides the sheet.
                sheetState.hide()
                helper?.requestPermissions(permissionLauncher)
            }
        },
    )
}

/**
 * Stateless layout for the reply editor. The caller supplies the sheet state and content, and this
 * composable places the top bar, title and list under a ModalBottomSheetLayout.
 */
@Composable
fun ResponseScreen(
    modifier: Modifier = Modifier,
    viewModel: ResponseScreenViewModel,
    screenTitle: String,
    sheetState: ModalBottomSheetState,
    onNavigationClick: () -> Unit,
    onEditDone: () -> Unit,
    sheetContent: @Composable (ColumnScope.() -> Unit),
) {
    // A transparent scrim keeps the reply list visible and undimmed while the permission sheet is
    // up.
    ModalBottomSheetLayout(
        sheetContent = sheetContent,
        sheetState = sheetState,
        sheetShape = RectangleShape,
        sheetBackgroundColor = Color.White,
        scrimColor = Color.Transparent,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Keyed on Unit, so it is set up once. onDispose runs when this column leaves
            // composition, which means leaving the screen still hands the edits to onEditDone.
            DisposableEffect(Unit) {
                onDispose {
                    onEditDone.invoke()
                }
            }
            TopBar(
                navigationIcon = painterResource(R.drawable.ic_chevron_left),
                onNavigationClick = { onNavigationClick() },
                title = stringResource(R.string.settings),
            )
            // The caller's modifier is applied to the title only, plus its own top and bottom
            // padding, not to the whole layout.
            ScreenTitle(modifier.padding(top = 32.dp, bottom = 16.dp), screenTitle)
            Responses(viewModel, onEditDone)
        }
    }
}

/**
 * Design-time preview with three sample replies and a hidden sheet. All callbacks are empty, so no
 * real work happens.
 */
@Preview()
@Composable
fun ResponseScreenPreview() {
    val replies = listOf(
        QuickReplyProvider.ReplyWithDefault(null, "Let me get back to you"),
        QuickReplyProvider.ReplyWithDefault(null, "👂 👈"),
        QuickReplyProvider.ReplyWithDefault("Custom message 1", "Can I call you back?"),
    )
    // edit(1, true) runs before display so the preview opens with an entry in editing state.
    val viewModel = ResponseScreenViewModel(replies, 5, 120).apply { edit(1, true) }
    PreviewWithBackground(
        themeProvider = FestinaComposeThemeProvider,
    ) {
        val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
        ResponseScreen(
            modifier = Modifier.padding(horizontal = 32.dp),
            viewModel = viewModel,
            screenTitle = "??? quick reply",
            sheetState = sheetState,
            onNavigationClick = { },
            onEditDone = { },
            sheetContent = { },
        )
    }
}

/**
 * Lazy list of reply rows. Every edit event from a row is routed to onEditDone and then to the
 * view model.
 */
@Composable
fun Responses(viewModel: ResponseScreenViewModel, onEditDone: () -> Unit) {
    // Delegating to viewModel.replies makes the list recompose whenever the replies state is
    // replaced.
    val items by viewModel.replies
    LazyColumn(modifier = Modifier.padding(top = 8.dp)) {
        // Keying by tempId ties each row's composition state and item animation to its reply
        // across inserts and removals. LazyColumn requires these keys to be unique.
        items(items, key = { it.tempId }) { tempItem ->
            val showClear by tempItem.isEditing
            // The same medium-low stiffness spring drives fade-in, fade-out and position changes,
            // so added, removed or reordered replies move smoothly.
            Column(
                Modifier.animateItem(
                    fadeInSpec = spring(stiffness = Spring.StiffnessMediumLow),
                    placementSpec = spring(
                        stiffness = Spring.StiffnessMediumLow,
                        visibilityThreshold = IntOffset.VisibilityThreshold,
                    ),
                    fadeOutSpec = spring(stiffness = Spring.StiffnessMediumLow),
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // On click or focus, onEditDone reports the current texts before editing moves to
                // this row via edit(tempId, true). Done reports them again and leaves editing via
                // edit(tempId, false).
                Response(
                    textState = tempItem.reply,
                    showClear = showClear,
                    onEditClick = {
                        onEditDone()
                        viewModel.edit(tempItem.tempId, true)
                    },
                    onEmptyStateChange = {
                        viewModel.onEmptyStateChange()
                    },
                    maxLength = viewModel.maxReplyLength,
                    onDone = {
                        onEditDone()
                        viewModel.edit(tempItem.tempId, false)
                    },
                )
            }
        }
    }
}
