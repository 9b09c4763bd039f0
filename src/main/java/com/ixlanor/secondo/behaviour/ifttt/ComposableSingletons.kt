/*
 * Holds one shared composable lambda that draws the localized set-up label in caps inside a
 * button's row-scoped content slot.
 */
package com.ixlanor.secondo.behaviour.ifttt

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixlanor.commonui.CapsText
import com.ixlanor.secondo.R

object `ComposableSingletons$IftttScreenKt` {

    // Content of the outlined "set it up" button
    internal val `lambda-1`: @Composable RowScope.() -> Unit = {
        CapsText(stringResource(R.string.set_it_up))
    }
}
