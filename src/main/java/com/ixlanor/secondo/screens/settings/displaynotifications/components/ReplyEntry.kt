/*
 * Holds one quick reply's observable text and editing flag, keyed by a temporary id.
 */
package com.ixlanor.secondo.screens.settings.displaynotifications.components

import androidx.compose.runtime.MutableState

data class ReplyEntry(
    val tempId: Int,
    val reply: MutableState<String>,
    val isEditing: MutableState<Boolean>,
)
