/*
 * Holds the response screen's quick replies as Compose state, seeded from stored or default text
 * with blank texts dropped, one empty slot appended and the count capped at maxReplies. edit flags
 * at most one entry as editing, and refreshList then drops blank entries that are not being edited
 * and re-adds a trailing empty slot while there is room.
 */
package com.ixlanor.secondo.screens.settings.displaynotifications.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.ixlanor.secondo.screens.onboarding.PermissionState
import com.ixlanor.watch.provider.QuickReplyProvider
import kotlinx.coroutines.flow.MutableStateFlow

class ResponseScreenViewModel(
    replies: List<QuickReplyProvider.ReplyWithDefault>,
    private val maxReplies: Int,
    val maxReplyLength: Int,
) {
    private var nextId = 1
    /**
     * With replies A, a null reply whose default is B, and a null reply with no default, and
     * maxReplies 3, the list is A, B and an empty slot.
     */
    val replies: MutableState<List<ReplyEntry>> = mutableStateOf(
        (replies.map { it.reply ?: it.default ?: "" }.filter { it.isNotEmpty() } + "").take(maxReplies).map { ReplyEntry(nextId++, mutableStateOf(it), mutableStateOf(false)) },
    )
    val permissionState: MutableStateFlow<PermissionState> = MutableStateFlow(PermissionState.Idle)

    fun edit(i: Int, value: Boolean) {
        replies.value.forEach {
            it.isEditing.value = value && (it.tempId == i)
        }
        refreshList()
    }

    /** A reply became empty or stopped being empty: the empty slot below the replies follows. */
    fun onEmptyStateChange() = refreshList()

    fun refreshList() {
        val list = replies.value.filter { it.reply.value.isNotEmpty() || it.isEditing.value }.take(maxReplies)
        // A blank entry that is being edited stands in for the empty slot, and a full list gets no
        // empty slot.
        replies.value = if ((list.size >= maxReplies) || list.any { it.isEditing.value && it.reply.value.isEmpty() }) {
            list
        } else {
            list + ReplyEntry(nextId++, mutableStateOf(""), mutableStateOf(false))
        }
    }
}
