/*
 * Builds the all-messages details view the same way as the other plain screens: shared layout,
 * initView, then a BrandTheme Compose screen with the texts icon and title and a back action
 * through mainController.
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

class AllMessagesFragment : NotificationDetailsFragment() {

    /**
     * Fixed identifier this subclass supplies for the base class's name property.
     */
    override val name: String get() = "AllMessages"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_notification_plain, container, false)
        initView(view)
        view.findViewById<ComposeView>(R.id.cv_base).setContent {
            BrandTheme {
                // The title and description are resolved during composition from the current
                // resources.
                NotificationPlainScreen(
                    icon = R.drawable.ic_all_texts,
                    title = stringResource(R.string.all_texts),
                    description = stringResource(R.string.nft_all_messages_description),
                    onBackClick = { mainController.goBack() },
                )
            }
        }
        return view
    }
}
