/*
 * Holds three composable lambdas as internal, reassignable fields on a singleton object, so
 * callers reuse the same instances instead of building new ones. Two are icons for a search bar's
 * exit and search buttons, and the third is a header for an animated visibility block. Each lambda
 * resolves its resources when it composes.
 */
package com.ixlanor.secondo.screens.settings.displaynotifications

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.ScreenImageTitle
import com.ixlanor.secondo.R

object `ComposableSingletons$AppsNotificationsFragmentKt` {

    // Back arrow icon shown while searching
    internal var lambda_1: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_back_arrow_white),
            "exit search"
        )
    }

    /**
     * Search icon, whose content description comes from a string resource, unlike the fixed
     * English text on the back arrow.
     */
    internal var lambda_2: @Composable () -> Unit = {
        Icon(
            Icons.Filled.Search,
            stringResource(R.string.general_search)
        )
    }

    // Header with title, image and description of the apps list
    internal var lambda_3: @Composable AnimatedVisibilityScope.() -> Unit = {
        Column {
            // The bottom padding of 32 dp sets the gap between the title image and the description
            // text below it.
            ScreenImageTitle(
                Modifier.padding(bottom = 32.dp),
                stringResource(R.string.apps),
                painterResource(R.drawable.ic_important_apps)
            )
            // The color and text style are read from the MaterialTheme, so the description follows
            // the active theme.
            Text(
                text = stringResource(R.string.filtered_notifications_apps_description),
                color = MaterialTheme.colors.onBackground,
                style = MaterialTheme.typography.body1
            )
        }
    }
}
