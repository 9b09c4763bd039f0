/*
 * Two single-line, full-width search fields, each showing a clear button only while it holds text.
 * OutlinedSearchField shows exactly the text the caller passes in `value` and reports edits
 * through `onValueChanged`. SimpleSearchField keeps its own text, which starts empty, and forwards
 * each edit to `onQueryChanged`. Callers choose between owning the query and letting the field own
 * it.
 */
package com.ixlanor.commonui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.input.ImeAction

/**
 * Typed text only appears once the caller passes it back as `value`; the empty default hides the
 * clear button.
 */
@Composable
public fun OutlinedSearchField(
    modifier: Modifier = Modifier,
    label: String,
    value: String = "",
    onClearClick: () -> Unit = { },
    actions: KeyboardActions = KeyboardActions.Default,
    options: KeyboardOptions = KeyboardOptions.Default,
    onValueChanged: (String) -> Unit,
    colors: TextFieldColors = TextFieldDefaults.outlinedTextFieldColors(),
) {
    OutlinedTextField(
        modifier = modifier.fillMaxWidth(),
        value = value,
        onValueChange = onValueChanged,
        textStyle = MaterialTheme.typography.subtitle1,
        label = { Text(label) },
        leadingIcon = { Icon(imageVector = CommonIcons.Search, null) },
        trailingIcon = {
            if (value.isNotEmpty()) {
                // Clicking only calls `onClearClick`, so the field keeps showing its text until
                // the caller passes an empty `value`.
                IconButton(onClick = onClearClick) {
                    Icon(imageVector = CommonIcons.Cancel, contentDescription = null)
                }
            }
        },
        keyboardOptions = options,
        keyboardActions = actions,
        singleLine = true,
        shape = MaterialTheme.shapes.small,
        colors = colors,
    )
}

/**
 * The default options set the keyboard action to Search, but the default `actions` do nothing on
 * it, so callers pass `actions` to respond to the Search key.
 */
@Composable
public fun SimpleSearchField(
    modifier: Modifier = Modifier,
    onQueryChanged: (String) -> Unit,
    onClearQuery: () -> Unit = {},
    placeHolderText: String,
    leadingIcon: (@Composable () -> Unit)? = null,
    actions: KeyboardActions = KeyboardActions.Default,
    options: KeyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
    shape: Shape = MaterialTheme.shapes.small,
    colors: TextFieldColors = TextFieldDefaults.textFieldColors(),
) {
    // The text is held in `remember`, so it persists across recompositions while this field stays
    // in composition, and no parameter can set it from outside.
    var searchText by remember { mutableStateOf("") }
    TextField(
        value = searchText,
        onValueChange = {
            searchText = it
            onQueryChanged(it)
        },
        modifier = modifier.fillMaxWidth(),
        textStyle = MaterialTheme.typography.subtitle1,
        placeholder = { Text(placeHolderText) },
        leadingIcon = leadingIcon,
        trailingIcon = {
            if (searchText.isNotEmpty()) {
                // Clearing empties the local text before calling `onClearQuery`; `onQueryChanged`
                // is not called with the empty string.
                IconButton(
                    onClick = {
                        searchText = ""
                        onClearQuery()
                    },
                    content = {
                        Icon(imageVector = CommonIcons.Cancel, contentDescription = null)
                    }
                )
            }
        },
        keyboardOptions = options,
        keyboardActions = actions,
        singleLine = true,
        shape = shape,
        colors = colors,
    )
}
