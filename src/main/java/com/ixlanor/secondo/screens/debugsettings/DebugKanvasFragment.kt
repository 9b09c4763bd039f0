/*
 * Shows a full-screen debug screen holding a Scrapbook composable, drawn through the
 * ComposeContent override that ComposeFragment requires.
 */
package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.widget.compose.Scrapbook

class DebugKanvasFragment : ComposeFragment() {

    override val name = "DebugKanvasFragment"

    @Composable
    override fun ComposeContent() {
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // matchParentSize sizes Scrapbook to the Box after the Box is measured, so Scrapbook
            // takes the full-screen size without changing it.
            Scrapbook(Modifier.matchParentSize())
        }
    }

    companion object {
        fun newInstance() = DebugKanvasFragment()
    }
}
