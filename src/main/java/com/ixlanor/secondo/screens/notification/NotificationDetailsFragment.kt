package com.ixlanor.secondo.screens.notification

import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.notification.configuration.item.NotificationItemConstants
import com.ixlanor.secondo.screens.BaseFragment

/** The detail screen of a notification type, drawn in the ComposeView of the plain notification layout. */
abstract class NotificationDetailsFragment : BaseFragment() {
    override val name: String
        get() = javaClass.simpleName

    /** The notification item type this screen is about (see NotificationItemConstants). */
    open val type: Int
        get() = NotificationItemConstants.TYPE_NONE

    /** Ties the layout's ComposeView to this screen's view, so its content goes when the view does. */
    fun initView(view: View) {
        view.findViewById<ComposeView>(R.id.cv_base).setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    }
}
