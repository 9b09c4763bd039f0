/*
 * Hosts MagicWordScreen and keeps a Compose list of words in step with the magic word provider.
 * Each add or remove goes to the provider first and is then mirrored in the local list.
 */
package com.ixlanor.secondo.screens.notification.magicword

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.platform.LocalContext
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.utils.customersupport.showLabsFeedbackMail

/** Host of MagicWordScreen: adds and removes the magic words. */
class MagicWordFragment : ComposeFragment() {
    override val name: String
        get() = "MagicWordFragment"

    @Composable
    override fun ComposeContent() {
        val provider = ProviderFactory.getMagicWordProvider()
        // A remembered copy taken once; afterwards it changes only through onAdd and onRemove, not
        // when the provider changes elsewhere.
        val words = remember { provider.words.toMutableStateList() }
        val context = LocalContext.current
        // onAdd appends the provider's last word rather than the argument, so the list shows what
        // the provider stored. onRemove's argument is an index, and the same index is used for the
        // provider and for the list.
        MagicWordScreen(
            analyticsName = name,
            words = words,
            onBackClick = { mainController.goBack() },
            onAdd = {
                provider.add(it)
                words.add(provider.words.last())
            },
            onRemove = {
                provider.remove(it)
                words.removeAt(it)
            },
            onFeedback = { context.showLabsFeedbackMail(it) },
        )
    }
}
