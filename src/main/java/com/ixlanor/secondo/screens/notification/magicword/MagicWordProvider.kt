package com.ixlanor.secondo.screens.notification.magicword

import com.ixlanor.watch.device.StorageFactory
import java.util.Locale
import kotlinx.serialization.json.Json

/** The magic words: a notification that holds one of them reaches the watch whatever its app. Kept in preferences. */
class MagicWordProvider(storageFactory: StorageFactory) {
    private val storage = storageFactory.createStorage("magic_words")

    val words: List<KeyWord>
        get() = storage.getString(KEY_WORDS)?.let { Json.decodeFromString<List<KeyWord>>(it) }.orEmpty()

    fun add(word: String) = save(words + KeyWord(word.trim()).apply { generateUniqueId(System.nanoTime().toInt()) })

    fun remove(index: Int) = save(words.filterIndexed { i, _ -> i != index })

    /** True when one of the texts (lower case, as NotificationTextExtractor.getTexts gives them) holds a magic word. */
    fun matches(texts: List<String>): Boolean = words.mapNotNull { it.keyword?.lowercase(Locale.getDefault())?.ifBlank { null } }
        .any { word -> texts.any { it.contains(word) } }

    private fun save(words: List<KeyWord>) = storage.put(KEY_WORDS, Json.encodeToString(words))

    private companion object {
        const val KEY_WORDS = "words"
    }
}
