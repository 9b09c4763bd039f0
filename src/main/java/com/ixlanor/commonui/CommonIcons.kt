/*
 * Exposes Material filled icons under app-level names; Cancel is the Close icon.
 */
package com.ixlanor.commonui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.ui.graphics.vector.ImageVector

object CommonIcons {
    val Search: ImageVector = Icons.Filled.Search
    val Cancel: ImageVector = Icons.Filled.Close
}
