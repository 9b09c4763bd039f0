package com.ixlanor.secondo.screens

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.ixlanor.secondo.widget.compose.BrandTheme

/** A screen drawn in Compose, in the app's theme. */
abstract class ComposeFragment : BaseFragment() {
    @Composable
    abstract fun ComposeContent()

    /** Where the card that opened this screen lies in the window; null when no card opened it. */
    var cardBounds: Rect? = null

    /** The screen's views: its root, and the overlay that darkens the screen as it goes (none here). */
    class Views(val root: View, val fadeOverlay: View? = null)

    val binding: Views get() = Views(requireView())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { BrandTheme { ComposeContent() } }
        }
}
