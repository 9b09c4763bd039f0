/*
 * Shows the out-of-range notification details page by inflating a layout and putting a Compose
 * screen into its ComposeView. The parent class gets the inflated view through initView before any
 * Compose content is set. The screen's feedback callback opens a feedback mail, and its back
 * callback calls mainController.goBack.
 */
package com.ixlanor.secondo.screens.outofrange

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.notification.configuration.item.NotificationItemConstants
import com.ixlanor.secondo.screens.notification.NotificationDetailsFragment
import com.ixlanor.secondo.utils.customersupport.showLabsFeedbackMail
import com.ixlanor.secondo.widget.compose.BrandTheme

class OutOfRangeFragment : NotificationDetailsFragment() {

    override val name: String get() = "OutOfRange"

    override val type: Int get() = NotificationItemConstants.TYPE_OUT_OF_RANGE

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment returns this view and the fragment manager
        // attaches it.
        return inflater.inflate(R.layout.fragment_notification_plain, container, false).apply {
            initView(this)

            val composeView = findViewById<ComposeView>(R.id.cv_base)
            composeView.setContent {
                BrandTheme {
                    // The name is looked up from type, so changing type also changes the analytics
                    // name passed to the screen.
                    val notificationName = NotificationItemConstants.getNotificationName(type)
                    // The feedback mail is started from composeView's context, which is the
                    // context this view was inflated with.
                    OutOfRangeScreen(
                        analyticsName = notificationName,
                        onFeedback = { composeView.context.showLabsFeedbackMail(it) },
                        onBackClick = { mainController.goBack() },
                    )
                }
            }
        }
    }
}
