/*
 * Shows the calendar-event notification details: it inflates the shared plain layout, runs
 * initView, and sets a BrandTheme Compose screen with the calendar icon, the calendars title and
 * the event description.
 */
package com.ixlanor.secondo.screens.notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import com.ixlanor.secondo.R
import com.ixlanor.secondo.widget.compose.BrandTheme

class CalendarFragment : NotificationDetailsFragment() {

    /**
     * Identifier returned to the base class for this screen.
     */
    override val name: String get() = "Calendar"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_notification_plain, container, false)
        initView(view)
        view.findViewById<ComposeView>(R.id.cv_base).setContent {
            BrandTheme {
                // The back lambda reads mainController only when it is pressed, not when the
                // screen is composed.
                NotificationPlainScreen(
                    icon = R.drawable.ic_calendar,
                    title = stringResource(R.string.calendars),
                    description = stringResource(R.string.calendar_event_notification_description),
                    onBackClick = { mainController.goBack() },
                )
            }
        }
        return view
    }
}
