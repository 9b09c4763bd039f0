/*
 * Debug screen that builds an app notification from an id, title and text typed by the user and
 * sends it to the connected display watch. The fragment keeps its input and the list of sent
 * notifications in Compose state. ComposeContent passes that state into MainScreen as values and
 * callbacks, and MainScreen splits it across InputFields, SendButtons, QuickReplySwitch and
 * WatchMessages. The send and clear callbacks launch coroutines in lifecycleScope that talk to the
 * current watch and then edit watchMessages, which redraws the list. notification() is rebuilt on
 * every composition, so each send uses the latest input and a new timestamp.
 */
package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.ixlanor.commonui.ScreenTitle
import com.ixlanor.commonui.Switch2
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.watch.DisplayWatch
import com.ixlanor.watch.device.PhoneNotification
import com.ixlanor.watch.device.Vibration
import com.ixlanor.watch.device.sendNotification
import com.ixlanor.watch.display.toBitmap
import com.ixlanor.watch.image.FormatType
import com.ixlanor.watch.image.Gl4Codec
import com.ixlanor.watch.image.Mitmap
import com.ixlanor.watch.strings.static_
import kotlinx.coroutines.launch

/**
 * Sends an app notification, with a plain square as its image, to a display watch; lists the ones sent,
 * which a tap sends again, and removes them. With quick response on, they go as texts.
 */
class DebugNotificationsFragment : ComposeFragment() {
    override val name: String
        get() = "DebugNotificationsFragment"

    /**
     * Only the manager is captured here; currentWatch is read again in each send and clear, so
     * they act on whichever watch is current at that moment.
     */
    private val watchManager = ProviderFactory.getWatch().watchManager
    /**
     * A 24x24 image in which every pixel holds the same value, encoded as 2-bit grayscale. It is
     * shared by every notification built here and is also converted once for the on-screen icon.
     */
    private val image = Mitmap(24, 24, IntArray(24 * 24) { -1 }, FormatType.Gl4(Gl4Codec.Format.GRAYSCALE_2BIT))
    /**
     * Nullable because the id field may hold text that is not an integer. notification() turns
     * null into id 0.
     */
    private val id = mutableStateOf<Int?>(1)
    private val title = mutableStateOf("Title")
    private val text = mutableStateOf("Text")
    private val useQuickReply = mutableStateOf(false)
    /**
     * Holds the notifications sent from this screen in the order they were last sent. send removes
     * any entry with the same id before appending, so each id appears at most once.
     */
    private val watchMessages = mutableStateListOf<PhoneNotification>()

    override fun accessEvenIfDisconnected(): Boolean = true

    /**
     * The category is "text" when quick response is on and "app" otherwise. Vibration and all four
     * trailing flags are fixed. For example, typing "abc" in the id field leaves id null, so the
     * notification goes out with id 0.
     */
    private fun notification() = PhoneNotification(
        System.currentTimeMillis(), id.value ?: 0, if (useQuickReply.value) "text" else "app",
        title.value.static_(), text.value.static_(), image, "debug", Vibration.NONE, false, false, false, false,
    )

    /**
     * Returns the launched Job. If the current watch is not a DisplayWatch, nothing is sent and
     * the list is left unchanged.
     */
    private fun send(notifications: List<PhoneNotification>) = lifecycleScope.launch {
        val watch = watchManager.currentWatch as? DisplayWatch ?: return@launch
        notifications.forEach { notification ->
            watch.sendNotification(notification)
            // Resending id 3 drops its old entry and appends the new one, so it moves to the end
            // of the list rather than appearing twice.
            watchMessages.removeAll { it.id == notification.id }
            watchMessages += notification
        }
    }

    /**
     * All ids go to the watch in one remove request. If io is null the write is skipped, but the
     * given entries are still removed from the list.
     */
    private fun clear(notifications: List<PhoneNotification>) = lifecycleScope.launch {
        watchManager.currentWatch.io?.writeRemoveNotification(notifications.map { it.id }.toIntArray())
        watchMessages.removeAll(notifications)
    }

    @Composable
    override fun ComposeContent() {
        Surface(color = MaterialTheme.colors.background) {
            // The bitmap is remembered, so the conversion runs only on the first composition. Send
            // All resends the listed entries except the one matching the current id, then sends
            // the fresh notification. With ids 1 and 2 listed and 2 typed, it sends the old 1 and
            // then the new 2. Delete All passes a toList snapshot so clear never receives the same
            // list it is emptying.
            MainScreen(
                authBitmap = remember { image.toBitmap().asImageBitmap() },
                id = id.value,
                onIdChange = { id.value = it },
                onTitleChange = { title.value = it },
                onTextChange = { text.value = it },
                watchMessages = watchMessages,
                onSend = { send(listOf(it)) },
                onClear = { clear(listOf(it)) },
                onSendAllClick = { send(watchMessages.filter { it.id != id.value } + notification()) },
                onDeleteAllClick = { clear(watchMessages.toList()) },
                notification = notification(),
                useQuickReply = useQuickReply.value,
                setUseQuickReply = { useQuickReply.value = it },
            )
        }
    }
}

/**
 * Stateless; every edit is reported through its callback and shows up only after the caller's
 * state changes.
 */
@Composable
private fun InputFields(
    authBitmap: ImageBitmap,
    id: Int?,
    onIdChange: (Int?) -> Unit,
    title: String,
    onTitleChange: (String) -> Unit,
    text: String,
    onTextChange: (String) -> Unit,
) {
    Column {
        Row {
            // The tint recolours the bitmap with the current content colour at the current content
            // alpha.
            Icon(
                painter = remember(authBitmap) { BitmapPainter(authBitmap) },
                contentDescription = null,
                tint = LocalContentColor.current.copy(alpha = LocalContentAlpha.current),
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(8.dp),
            )

            // Any text that does not parse as an Int, such as "-" or "12a", is reported as null.
            // After recomposition the field then shows empty.
            val id = id?.toString() ?: ""
            OutlinedTextField(
                value = id,
                onValueChange = { onIdChange(it.toIntOrNull()) },
                modifier = Modifier.width(64.dp),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                ),
                label = {
                    Text(text = "Id")
                },
            )
            Spacer(modifier = Modifier.width(16.dp))
            // Weight 1 lets the title field take the width left after the icon, the 64 dp id field
            // and the spacer.
            OutlinedTextField(
                value = title,
                onValueChange = { onTitleChange(it) },
                modifier = Modifier
                    .weight(1f),
                label = {
                    Text(text = "title")
                },
            )
        }
        OutlinedTextField(
            value = text,
            onValueChange = { onTextChange(it) },
            label = {
                Text(text = "text")
            },
        )
    }
}

/**
 * Holds no state of its own; the caller supplies every value and callback.
 */
@Composable
internal fun MainScreen(
    authBitmap: ImageBitmap,
    id: Int?,
    onIdChange: (Int?) -> Unit,
    onTitleChange: (String) -> Unit,
    onTextChange: (String) -> Unit,
    watchMessages: List<PhoneNotification>,
    onSend: (PhoneNotification) -> Unit,
    onClear: (PhoneNotification) -> Unit,
    onSendAllClick: () -> Unit,
    onDeleteAllClick: () -> Unit,
    notification: PhoneNotification,
    useQuickReply: Boolean,
    setUseQuickReply: (Boolean) -> Unit,
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ScreenTitle(
            modifier = Modifier.padding(vertical = 16.dp),
            title = "App notification",
        )
        Spacer(modifier = Modifier.height(8.dp))
        // Title and text come from the built notification, read back through app(), and not from
        // the raw strings the callbacks update.
        InputFields(
            authBitmap = authBitmap,
            id = id,
            onIdChange = onIdChange,
            title = notification.title.app(),
            onTitleChange = onTitleChange,
            text = notification.text.app(),
            onTextChange = onTextChange,
        )
        Spacer(modifier = Modifier.height(8.dp))

        SendButtons(
            onSendAllClick = onSendAllClick,
            onDeleteAllClick = onDeleteAllClick,
        )

        QuickReplySwitch(
            checked = useQuickReply,
            onCheckedChange = setUseQuickReply,
        )

        Spacer(modifier = Modifier.height(16.dp))
        WatchMessages(
            watchMessages = watchMessages,
            onNotificationSelected = onSend,
            onDeleteNotification = onClear,
        )
    }
}

@Composable
private fun SendButtons(
    onSendAllClick: () -> Unit,
    onDeleteAllClick: () -> Unit,
) {
    // Both buttons have weight 1, so they split the row equally apart from the 16 dp gap.
    Row(
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Button(
            modifier = Modifier.weight(1f),
            onClick = onSendAllClick,
        ) {
            Text(text = "Send All")
        }
        Button(
            modifier = Modifier.weight(1f),
            onClick = onDeleteAllClick,
        ) {
            Text(text = "Delete All")
        }
    }
}

@Composable
private fun WatchMessages(
    watchMessages: List<PhoneNotification>,
    onNotificationSelected: (PhoneNotification) -> Unit,
    onDeleteNotification: (PhoneNotification) -> Unit,
) {
    Text(
        text = "On watch:",
        style = MaterialTheme.typography.h5,
    )
    LazyColumn(
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // Rows are indexed by position without keys, and the newest send appears last. Tapping a
        // row resends that exact notification; its X button removes it from the watch and the
        // list.
        items(watchMessages.size) {
            val item = watchMessages[it]
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .background(Color(0xFF222222), RoundedCornerShape(8.dp))
                    .padding(horizontal = 4.dp)
                    .clickable {
                        onNotificationSelected.invoke(item)
                    },
            ) {
                val text = "Id: " + item.id + " Title: " + item.title.app()
                Text(
                    text = text,
                    modifier = Modifier.weight(1f),
                )
                Button(
                    onClick = {
                        onDeleteNotification.invoke(item)
                    },
                ) {
                    Text(text = "X")
                }
            }
        }
    }
}

/**
 * Toggling this changes only notifications built afterwards. Entries already in the list keep the
 * category they were sent with.
 */
@Composable
private fun QuickReplySwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    Row(
        modifier = Modifier.padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Switch2(
            checked = checked,
            onCheckedChange = onCheckedChange,
        )
        Text("Use text with quick response", modifier = Modifier
            .fillMaxWidth(1f)
            .padding(start = 8.dp),
        )
    }
}
