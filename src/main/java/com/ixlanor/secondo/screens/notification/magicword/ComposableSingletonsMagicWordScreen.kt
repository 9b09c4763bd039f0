/*
 * Holds two reusable composable lambdas: a hint text and a magic-word screen with placeholder
 * inputs.
 */
package com.ixlanor.secondo.screens.notification.magicword

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.res.stringResource
import com.ixlanor.secondo.R

object `ComposableSingletons$MagicWordScreenKt` {
    internal var lambda_1: @Composable () -> Unit = {
        Text(stringResource(R.string.nft_magic_word_hint))
    }

    /**
     * The screen gets empty text, an empty keyword list and four callbacks that do nothing.
     */
    internal var lambda_2: @Composable () -> Unit = {
        MagicWordScreen("", SnapshotStateList<KeyWord>(), {}, {}, {}, {})
    }
}
