/*
 * Draws a scrollable list of saved spots under a top bar whose button switches the list between
 * browsing and editing, and lets one row at a time rename its spot inline. SavedSpotsScreen reads
 * an immutable UiState and sends every change out through callbacks. Before a row is drawn, its
 * edit mode is narrowed by getItemEditMode, so only the row whose timestamp matches EditItem shows
 * the text field. A spot's timestamp serves as its list key and as the id passed to the edit and
 * rename callbacks. A rename is reported when the row's editing branch leaves composition.
 */
package com.ixlanor.secondo.behaviour.rememberthisspot.spots

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.CapsText
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.commonui.TopBar
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.rememberthisspot.spots.SavedSpotViewModel.EditMode
import com.ixlanor.secondo.behaviour.rememberthisspot.spots.SavedSpotViewModel.UiState
import com.ixlanor.watch.location.Coordinates
import com.ixlanor.watch.location.Spot
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Spot timestamps must be unique within state.allSpots, because they are used as LazyColumn keys
 * and Compose rejects a key used twice. The edit mode handed to each row is narrowed first, so the
 * rows never all receive EditItem at once.
 */
@Composable
public fun SavedSpotsScreen(
    state: UiState,
    featurePathName: String,
    isAssignedToSlot: Boolean,
    onBackClick: () -> Unit,
    onEditToggle: () -> Unit,
    onEditItem: (Long?) -> Unit,
    onShowSpotOnMap: (Spot) -> Unit,
    onUpdateSpotName: (Long, String) -> Unit,
    removeSpot: (Spot) -> Unit,
) {
    Column(
        modifier = Modifier.background(
            color = MaterialTheme.colors.surface,
            shape = RectangleShape,
        ),
        horizontalAlignment = Alignment.Start,
    ) {
        SpotsTopBar(
            featurePathName = featurePathName,
            onBackClick = onBackClick,
            state = state,
            onEditToggle = onEditToggle,
        )

        // Remembering the list state keeps the scroll position across recompositions when UiState
        // changes.
        val listState = rememberLazyListState()
        LazyColumn(modifier = Modifier.fillMaxWidth(), state = listState) {
            // The header is the first lazy item, so the title and the empty-state text scroll
            // together with the rows.
            item {
                ListHeader(state.allSpots.isEmpty(), isAssignedToSlot)
            }
            // Stable keys let the animateItemPlacement modifier in LocationItem follow a row when
            // spots are added or removed.
            items(
                items = state.allSpots,
                key = { spot -> spot.timeStamp },
            ) { spot ->
                LocationItem(spot, getItemEditMode(state.editMode, spot), onShowSpotOnMap, onEditItem, onUpdateSpotName, removeSpot)
            }
        }
    }
}

/**
 * Narrows the screen-wide mode for one row. With EditItem for timestamp 5, the row with timestamp
 * 5 keeps EditItem and the row with timestamp 7 gets EditList. Done and EditList pass through
 * unchanged.
 */
private fun getItemEditMode(mode: EditMode, spot: Spot): EditMode {
    return when {
        mode is EditMode.EditItem && mode.spotTimestamp != spot.timeStamp -> EditMode.EditList
        else -> mode
    }
}

@Composable
fun ListHeader(isEmpty: Boolean, isAssignedToSlot: Boolean) {
    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        SpotHeader()
        SpotEmpty(isEmpty, isAssignedToSlot)
    }
}

/**
 * When there are no spots, the message depends on whether the feature is assigned to a slot.
 * Otherwise an 8dp spacer keeps the gap between the header and the first row.
 */
@Composable
private fun SpotEmpty(isEmpty: Boolean, isAssignedToSlot: Boolean) {
    Box(
        modifier = Modifier.padding(start = 32.dp, top = 24.dp, end = 32.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        if (isEmpty) {
            Text(
                text = stringResource(
                    id = if (isAssignedToSlot) {
                        R.string.remember_this_spot_details_no_locations_marble_set
                    } else {
                        R.string.remember_this_spot_details_no_locations
                    },
                ),
                modifier = Modifier.padding(),
                color = MaterialTheme.colors.onBackground,
                style = MaterialTheme.typography.body2,
            )
        } else {
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}

@Composable
private fun SpotHeader() {
    Text(
        text = stringResource(R.string.saved_locations),
        modifier = Modifier.padding(top = 8.dp, bottom = 16.dp),
        color = MaterialTheme.colors.onBackground,
        style = MaterialTheme.typography.h1,
    )
}

/**
 * Must be called from LazyItemScope because animateItemPlacement is only available there. Tapping
 * anywhere on the row calls onEditItem with this spot's timestamp in every mode, Done included,
 * and the caller decides what that does.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LazyItemScope.LocationItem(
    spot: Spot,
    editMode: EditMode,
    onShowSpotOnMap: (Spot) -> Unit,
    onEditItem: (Long?) -> Unit,
    onUpdateSpotName: (Long, String) -> Unit,
    removeSpot: (Spot) -> Unit,
) {
    val modifier = Modifier
        .animateItemPlacement(
            animationSpec = spring(
                dampingRatio = Spring.DampingRatioNoBouncy,
                stiffness = Spring.StiffnessMediumLow,
                visibilityThreshold = IntOffset(1, 1),
            ),
        )
        .padding(start = 32.dp, top = 16.dp, end = 24.dp, bottom = 16.dp)
        .combinedClickable(
            onClick = { onEditItem(spot.timeStamp) },
            onLongClick = {},
        )
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        val isEditItem = editMode is EditMode.EditItem
        // A null or blank stored name is treated as no name at all, so the address can stand in as
        // the title.
        val geocoderName = spot.name.takeIf { !it.isNullOrBlank() }
        // Mirrors the typed text, so the title and whether the address is shown update while the
        // user types. The value is remembered per row.
        val spotNameEdited = remember { mutableStateOf("") }
        // Reloads the mirror whenever the stored name changes, so a name saved through
        // onUpdateSpotName replaces stale typed text.
        LaunchedEffect(geocoderName) {
            spotNameEdited.value = geocoderName ?: ""
        }
        // Worked cases: with name "Name 1" and address "Address 1", the title is "Name 1" and the
        // address appears below. With a null name, the title is "Address 1" and the address line
        // is hidden unless the row is being edited. With neither value set, the title is empty.
        val spotName = spotNameEdited.value.takeIf { it.isNotEmpty() } ?: spot.addressLine ?: ""
        // Showing the address only when a name fills the title, or while editing, keeps the same
        // address from appearing twice.
        val spotAddress = spot.addressLine.takeIf { spotNameEdited.value.isNotEmpty() || isEditItem }

        Column(
            modifier = Modifier
                .padding(end = 8.dp)
                .weight(weight = 1f, fill = true),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            if (isEditItem) {
                // This state lives inside the editing branch, so it is created again each time the
                // row enters edit mode and is thrown away when the row leaves it.
                val textState = remember {
                    val initialName = geocoderName ?: ""
                    // Cursor placed at the end of the current name
                    mutableStateOf(TextFieldValue(text = initialName, selection = TextRange(initialName.length)))
                }
                val focusRequester = remember { FocusRequester() }

                // Keyed on Unit, so it runs once each time the editing branch enters composition.
                // Requesting focus straight away puts the cursor in the field.
                DisposableEffect(Unit) {
                    focusRequester.requestFocus()
                    // Runs whenever the editing branch leaves composition: Done pressed, the check
                    // icon tapped, another row selected, the mode toggled, or the row disposed.
                    // The current text is reported each time, even if it is unchanged or empty.
                    onDispose {
                        onUpdateSpotName(spot.timeStamp, textState.value.text)
                    }
                }

                // onValueChange writes both the field state and the mirror, so the title logic
                // above sees each keystroke. The Done key clears the selection with null, which
                // disposes this branch and so triggers the rename.
                BasicTextField(
                    value = textState.value,
                    onValueChange = {
                        textState.value = it
                        spotNameEdited.value = it.text
                    },
                    modifier = Modifier
                        .focusRequester(focusRequester)
                        .fillMaxWidth(),
                    textStyle = MaterialTheme.typography.body1.merge(
                        TextStyle(color = MaterialTheme.colors.onBackground),
                    ),
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Sentences,
                        imeAction = ImeAction.Done,
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = {
                            onEditItem(null)
                        },
                    ),
                    singleLine = true,
                    cursorBrush = SolidColor(MaterialTheme.colors.onBackground),
                )
                // A 2dp bar drawn under the borderless BasicTextField acts as its underline.
                Spacer(
                    Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colors.onBackground, RectangleShape)
                        .height(2.dp),
                )
            } else {
                Text(
                    text = spotName,
                    modifier = Modifier.padding(bottom = 2.dp),
                    color = MaterialTheme.colors.onBackground,
                    style = MaterialTheme.typography.body1,
                )
            }
            Spacer(modifier = Modifier.height(2.dp))

            // spotAddress is null when the address line is absent or when the rule above hides it.
            if (spotAddress != null) {
                Text(
                    text = spotAddress,
                    modifier = Modifier.padding(top = 4.dp),
                    color = MaterialTheme.colors.onBackground,
                    style = MaterialTheme.typography.caption,
                )
            }
            // The last line shows when the spot was saved, formatted by formatTime.
            Text(
                text = formatTime(spot.timeStamp),
                modifier = Modifier.padding(top = 4.dp),
                color = MaterialTheme.colors.onBackground,
                style = MaterialTheme.typography.caption,
            )
        }

        SpotButtons(editMode, onEditItem, spot, onShowSpotOnMap, removeSpot)
    }
}

/**
 * Fills two icon slots after the text column. The first slot holds a pencil in EditList, a check
 * in EditItem, and a 41dp spacer in Done. The second slot holds a navigate icon in Done and a
 * remove icon in every other mode.
 */
@Composable
private fun SpotButtons(
    mode: EditMode,
    onEditItem: (Long?) -> Unit,
    spot: Spot,
    onShowSpotOnMap: (Spot) -> Unit,
    removeSpot: (Spot) -> Unit,
) {
    val modifier = Modifier
    // The 41dp spacer in the Done case matches the width of the sized icons, so the row text keeps
    // the same width in every mode.
    when (mode) {
        is EditMode.EditList -> {
            // The pencil selects this row for editing by passing its timestamp.
            Icon(
                painter = painterResource(id = R.drawable.ic_edit),
                contentDescription = null,
                modifier = modifier.clickable { onEditItem.invoke(spot.timeStamp) },
                tint = MaterialTheme.colors.onBackground,
            )
        }

        is EditMode.EditItem -> {
            // Passing null clears the selection, which removes the row's editing branch and so
            // reports the typed name through its onDispose.
            Icon(
                painter = painterResource(id = R.drawable.ic_check),
                contentDescription = null,
                modifier = modifier
                    .size(41.dp)
                    .padding(8.dp)
                    .clickable { onEditItem.invoke(null) },
                tint = MaterialTheme.colors.onBackground,
            )
        }

        else -> Spacer(modifier.width(41.dp))
    }

    // Outside Done, the remove icon replaces navigation, so spots can only be deleted while the
    // list is in an edit mode.
    when (mode) {
        is EditMode.Done -> Icon(
            painter = painterResource(id = R.drawable.ic_navigate),
            contentDescription = null,
            modifier = modifier
                .size(41.dp)
                .clickable { onShowSpotOnMap.invoke(spot) },
            tint = MaterialTheme.colors.onBackground,
        )

        else -> Icon(
            painter = painterResource(id = R.drawable.ic_close),
            contentDescription = null,
            modifier = modifier
                .size(41.dp)
                .padding(8.dp)
                .clickable { removeSpot.invoke(spot) },
            tint = MaterialTheme.colors.onBackground,
        )
    }
}

/**
 * Uses the default locale and time zone. A spot saved on the current calendar day shows only the
 * time, such as "14:05". A spot from any other day shows day, short month name and year.
 */
private fun formatTime(millis: Long): String {
    val locale = Locale.getDefault()
    val dateFormat = SimpleDateFormat("dd MMM yyyy", locale)
    val timeFormat = SimpleDateFormat("HH:mm", locale)
    val time = Calendar.getInstance().apply { timeInMillis = millis }
    // Both day-of-year and year must match, because the same day-of-year in another year is not
    // today.
    val today = Calendar.getInstance()
    return (
        if (today.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR) &&
            today.get(Calendar.YEAR) == time.get(Calendar.YEAR)
        ) {
            timeFormat
        } else {
            dateFormat
        }
        ).format(time.time)
}

/**
 * The edit toggle appears only when there is at least one spot. Its label reads as edit in Done
 * and as done in the other modes, so the one button both enters and leaves editing.
 */
@Composable
private fun SpotsTopBar(
    featurePathName: String,
    onBackClick: () -> Unit,
    state: UiState,
    onEditToggle: () -> Unit,
) {
    TopBar(
        navigationIcon = painterResource(id = R.drawable.ic_chevron_left),
        onNavigationClick = { onBackClick() },
    ) {
        if (state.allSpots.isNotEmpty()) {
            IconButton(onClick = onEditToggle) {
                Box(
                    modifier = Modifier.padding(16.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    CapsText(
                        text = stringResource(
                            id = if (state.editMode is EditMode.Done) {
                                R.string.timer_edit
                            } else {
                                R.string.general_done
                            },
                        ),
                        style = MaterialTheme.typography.body2,
                    )
                }
            }
        }
    }
}

// Preview

@Composable
fun SavedSpotsPreview() {
    // Three spots with distinct timestamps, since timestamps are the list keys, shown in Done mode
    // with navigate icons.
    AndroidComposeTheme(themeProvider = FestinaComposeThemeProvider) {
        SavedSpotsScreen(
            UiState(
                allSpots = listOf(
                    Spot(
                        timeStamp = 1633043217520,
                        coordinates = Coordinates(0.0, 0.0),
                        name = "Name 1",
                        addressLine = "Address 1",
                    ),
                    Spot(
                        timeStamp = 1633122310520,
                        coordinates = Coordinates(0.0, 0.0),
                        name = "Name 2",
                        addressLine = "Address 2",
                    ),
                    Spot(
                        timeStamp = 1633125910520,
                        coordinates = Coordinates(0.0, 0.0),
                        name = "Name 3",
                        addressLine = "Address 3",
                    ),
                ),
                editMode = EditMode.Done,
            ),
            "",
            false,
            {},
            {},
            {},
            {},
            { _, _ -> },
            {},
        )
    }
}

@Composable
fun SavedSpotsEmptyPreview() {
    // An empty list with isAssignedToSlot false shows the plain no-locations message and no edit
    // toggle.
    AndroidComposeTheme(themeProvider = FestinaComposeThemeProvider) {
        SavedSpotsScreen(
            UiState(
                allSpots = listOf(),
                editMode = EditMode.Done,
            ),
            "",
            false,
            {},
            {},
            {},
            {},
            { _, _ -> },
            {},
        )
    }
}
