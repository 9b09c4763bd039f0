/*
 * Lists every FindPhone.Music entry as a full-width text row. A tap stores that entry on the
 * watch's FindPhone behaviour and goes back one screen. The behaviour is looked up by type on each
 * composition and cast, so the page needs a FindPhone behaviour registered on the watch.
 */
package com.ixlanor.secondo.behaviour.findphone

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.watch.behaviour.types.FindPhone

/** The sounds the phone can play to be found: a tap keeps one and goes back. */
class FindPhonePickerFragment : ComposeFragment() {
    override val name: String
        get() = "FindPhonePickerFragment"

    @Composable
    override fun ComposeContent() {
        // The cast throws when the watch has no behaviour of this type or holds another class
        // under it.
        val findPhone = ProviderFactory.getWatch().behaviours.getBehaviour(FindPhone.TYPE) as FindPhone
        Surface(Modifier.fillMaxSize(), color = MaterialTheme.colors.background) {
            Column {
                // Rows follow the enum's declaration order, and no row marks the current choice.
                FindPhone.Music.entries.forEach { music ->
                    Text(
                        stringResource(music.getResource()),
                        Modifier.fillMaxWidth().clickable {
                            // clickable comes before padding in the modifier chain, so the padded
                            // area also reacts to taps.
                            findPhone.userPreferredMusic = music
                            mainController.goBack()
                        }.padding(horizontal = 32.dp, vertical = 12.dp),
                    )
                }
            }
        }
    }
}
