/*
 * Shows an editable list of words: the user types a word, confirms it with the keyboard Done
 * action, and each saved word appears as a row with a close icon that removes it. MagicWordScreen
 * draws the background, the top bar and the header, then hands the list and the callbacks to
 * MagicWordBody. The word list belongs to the caller. This code only reads it and sends every add
 * or remove through onAdd and onRemove, so the screen changes only when the caller changes the
 * list. The typed text stays in local state until it is submitted.
 */
package com.ixlanor.secondo.screens.notification.magicword

import android.annotation.SuppressLint
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.HeaderWithIcon
import com.ixlanor.commonui.TopBar
import com.ixlanor.commonui.fadingEdgeTop
import com.ixlanor.commonui.noRippleClickable
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.counter.FeedbackView
import com.ixlanor.secondo.widget.compose.PreviewWithLocals

/**
 * Lays out the description, the input field, the scrolling word list and the feedback view from
 * top to bottom, with the list taking whatever height is left over.
 */
@Composable
fun MagicWordBody(
    modifier: Modifier = Modifier,
    analyticsName: String,
    words: SnapshotStateList<KeyWord>,
    onAdd: (String) -> Unit,
    onRemove: (index: Int) -> Unit,
    onFeedback: (String) -> Unit,
) {
    // This draft text lives only inside this composable. It survives recomposition through
    // remember, but it is not saved across configuration changes.
    var text by remember { mutableStateOf("") }
    // Each row reads these flags when it is composed. A false flag passes null to animateItem,
    // which turns off that fade-in, placement or fade-out animation.
    var animationSettings = remember { AnimationSettings() }
    val focusManager = LocalFocusManager.current

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.nft_magic_word_description),
            color = Color.White,
            style = MaterialTheme.typography.body1,
        )
        Spacer(modifier = Modifier.height(32.dp))
        TextField(
            value = text,
            onValueChange = { text = it },
            colors = TextFieldDefaults.textFieldColors(
                textColor = Color.White,
                backgroundColor = Color.Transparent,
                cursorColor = Color.White,
                focusedIndicatorColor = Color.White,
                unfocusedIndicatorColor = Color.White,
                placeholderColor = Color.LightGray,
            ),
            modifier = Modifier.fillMaxWidth(),
            placeholder = {
                Text(text = stringResource(R.string.nft_magic_word_title))
            },
            keyboardActions = KeyboardActions(onDone = {
                if (text.length > 0) {
                    // The length check only rejects an empty string, so input such as a single
                    // space is passed to onAdd unchanged. The field is cleared after the add, and
                    // focus is cleared in every case, which hides the keyboard even when nothing
                    // was added.
                    onAdd(text)
                    text = ""
                }
                focusManager.clearFocus()
            }),
            keyboardOptions = KeyboardOptions.Default.copy(
                capitalization = KeyboardCapitalization.Sentences,
                imeAction = ImeAction.Done,
            ),
        )
        Spacer(modifier = Modifier.height(32.dp))

        // The weight lets the list fill the height between the field and the feedback view and
        // scroll there. This needs a bounded parent height, which MagicWordScreen provides through
        // its own weight.
        LazyColumn(modifier = Modifier.weight(1F)) {
            // Rows are keyed by uniqueId so that item animations follow a word when its position
            // changes. LazyColumn requires keys to be unique, so two entries with the same
            // uniqueId fail at runtime.
            itemsIndexed(
                words,
                key = { _, item -> item.uniqueId },
            ) { index, _ ->
                val word = words[index]
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 4.dp)
                        .animateItem(
                            fadeInSpec = if (animationSettings.fadeIn) spring(stiffness = 400f) else null,
                            placementSpec = if (animationSettings.placement) {
                                // IntOffset.VisibilityThreshold lets the placement spring stop
                                // once it is within one pixel of its target.
                                spring(stiffness = 400f, visibilityThreshold = IntOffset.VisibilityThreshold)
                            } else {
                                null
                            },
                            fadeOutSpec = if (animationSettings.fadeOut) spring(stiffness = 400f) else null,
                        ),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // A null keyword is shown as empty text, so the row still appears with only
                    // its close icon.
                    Text(word.keyword.orEmpty(), color = Color.White)
                    Spacer(modifier = Modifier.weight(1F))
                    Icon(
                        painter = painterResource(id = R.drawable.ic_close),
                        contentDescription = "Close",
                        modifier = Modifier.noRippleClickable {
                            // The index comes from the current composition. Removing item 0 from
                            // [a, b, c] recomposes b's row with index 0, so a later tap on b
                            // reports 0.
                            onRemove(index)
                        },
                        tint = Color.White,
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
        // The feedback view reuses the title string and the analytics name, and onFeedback is
        // passed through unchanged.
        FeedbackView(
            stringResource(R.string.nft_magic_word_title),
            analyticsName,
            Color.White,
            Color.Transparent,
            onFeedback,
        )
    }
}

/**
 * Builds the full-screen container and passes every argument to MagicWordBody, except onBackClick,
 * which goes to the close icon in the top bar.
 */
@Composable
fun MagicWordScreen(
    analyticsName: String,
    words: SnapshotStateList<KeyWord>,
    onBackClick: () -> Unit,
    onAdd: (String) -> Unit,
    onRemove: (index: Int) -> Unit,
    onFeedback: (String) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(
                colorResource(id = R.color.labs_color),
                RectangleShape,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TopBar(
            navigationIcon = painterResource(id = R.drawable.ic_close),
            title = stringResource(id = R.string.filter_notifications),
            onNavigationClick = onBackClick,
            color = Color.White,
        )
        Column(
            modifier = Modifier.fadingEdgeTop(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(modifier = Modifier.height(20.dp))
            HeaderWithIcon(
                icon = painterResource(id = R.drawable.ic_magic_word),
                title = stringResource(R.string.nft_magic_word_title),
                color = Color.White,
            )
            Spacer(modifier = Modifier.height(32.dp))
            // The weight gives the body the height left under the header, and the inner
            // LazyColumn's weight depends on that.
            MagicWordBody(
                modifier = Modifier.weight(1f),
                analyticsName = analyticsName,
                words = words,
                onAdd = onAdd,
                onRemove = onRemove,
                onFeedback = onFeedback,
            )
        }
    }
}

/**
 * The list is built inline without remember, which is the case the suppressed lint warning flags.
 * That is acceptable here because the preview never changes the list.
 */
@SuppressLint("UnrememberedMutableState")
@Preview
@Composable
private fun MagicWordScreenPreview() {
    PreviewWithLocals(FestinaComposeThemeProvider) {
        // The list is empty and every callback ignores its input, so pressing Done in the preview
        // clears the field but never adds a row.
        MagicWordScreen("PreviewAnalytics", SnapshotStateList(), {}, {}, {}, {})
    }
}
