/*
 * Stores up to a fixed number of quick-reply strings per storage name and falls back to localized
 * defaults for slots never written. Reads merge each stored slot with its default. Saving
 * normalizes the new list and compares it slot by slot; on any difference it rewrites every slot
 * and calls onChange. The companion builds two configurations, one for text replies and one for
 * call replies.
 */
package com.ixlanor.watch.provider

import com.ixlanor.logger.debug
import com.ixlanor.watch.device.BasicStorage
import com.ixlanor.watch.device.StorageFactory
import com.ixlanor.watch.strings.Key
import com.ixlanor.watch.strings.getAppString

public class QuickReplyProvider private constructor(
    private val onChange: suspend () -> Unit,
    factory: StorageFactory,
    storageName: String,
    public val maxReplies: Int,
    public val maxReplyLength: Int,
    private val defaultReplyIds: List<Key>,
) {

    private val prefs: BasicStorage = factory.createStorage(storageName)

    /**
     * Slot keys are KEY_PREFIX plus the index, for example "reply_0" to "reply_4".
     */
    private fun key(index: Int) = KEY_PREFIX + index
    /**
     * A stored value wins over the default, even an empty one, and empty results are dropped.
     * Example: fresh storage gives the three defaults, while storing "" in slot 0 removes that
     * default from the list.
     */
    public fun getRepliesForWatch(): List<String> {
        return getRepliesWithDefaults()
            .mapNotNull { it.reply ?: it.default }
            .filter { it.isNotEmpty() }
    }

    /**
     * One entry per slot, maxReplies in total; slots past the default list get a null default.
     */
    public fun getRepliesWithDefaults(): List<ReplyWithDefault> {
        return buildList {
            repeat(maxReplies) { index ->
                add(
                    ReplyWithDefault(
                        reply = prefs.getString(key(index)),
                        default = defaultReplyIds.getOrNull(index)?.getAppString(),
                    ),
                )
            }
        }
    }

    public data class ReplyWithDefault(
        val reply: String?,
        val default: String?,
    )

    public suspend fun saveAndSyncReplies(newQuickReplies: List<String>) {
        /**
         * Empty entries are removed, so later replies shift up, and each one is cut to
         * maxReplyLength characters; entries beyond maxReplies are ignored.
         */
        val setQuickReplies = newQuickReplies
            .filter { it.isNotEmpty() }
            .map { it.take(maxReplyLength) }
        // Storage is rewritten and synced only when at least one slot differs from its stored or default value
        repeat(maxReplies) { index ->
            val oldValue = setQuickReplies.getOrNull(index) ?: ""
            val newValue = prefs.getString(key(index))
                ?: defaultReplyIds.getOrNull(index)?.getAppString()
            if (oldValue != newValue) {
                debug { "Quick reply changed, syncing" }
                prefs.clear()
                repeat(maxReplies) { idx ->
                    prefs.put(key(idx), setQuickReplies.getOrNull(idx) ?: "")
                }
                onChange()
                return
            }
        }
    }

    public companion object {
        private const val TEXT_QUICK_REPLY_STORAGE = "textQuickReplyStorage"
        private const val CALL_QUICK_REPLY_STORAGE = "callQuickReplyStorage"
        private const val KEY_PREFIX = "reply_"

        /**
         * Both configurations have five slots but only three defaults, so slots 3 and 4 start with
         * no reply.
         */
        private const val TEXT_MAX_REPLIES = 5
        private const val CALL_MAX_REPLIES = 5
        private const val MAX_REPLY_LENGTH = 100

        public fun textQuickReplyStorage(onChange: suspend () -> Unit, storageFactory: StorageFactory): QuickReplyProvider {
            return QuickReplyProvider(
                onChange = onChange,
                factory = storageFactory,
                storageName = TEXT_QUICK_REPLY_STORAGE,
                maxReplies = TEXT_MAX_REPLIES,
                maxReplyLength = MAX_REPLY_LENGTH,
                defaultReplyIds = listOf(
                    Key.filtered_notifications_text_reply_let_me_get_back_to_u,
                    Key.filtered_notifications_text_reply_can_i_call_you_later,
                    Key.filtered_notifications_text_reply_could_you_give_me_a_call,
                ),
            )
        }

        public fun callQuickReplyStorage(onChange: suspend () -> Unit, storageFactory: StorageFactory): QuickReplyProvider {
            return QuickReplyProvider(
                onChange = onChange,
                factory = storageFactory,
                storageName = CALL_QUICK_REPLY_STORAGE,
                maxReplies = CALL_MAX_REPLIES,
                maxReplyLength = MAX_REPLY_LENGTH,
                defaultReplyIds = listOf(
                    Key.filtered_notifications_call_handling_cant_talk_now,
                    Key.filtered_notifications_call_handling_im_on_my_way,
                    Key.filtered_notifications_call_handling_can_i_call_you_back_later,
                ),
            )
        }
    }
}
