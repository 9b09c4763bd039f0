/*
 * Inflates the shared plain-notification layout, hands it to initView, then fills its Compose host
 * with the themed all-calls screen, whose back button calls mainController.goBack.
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

class AllCallsFragment : NotificationDetailsFragment() {

    override val name: String get() = "AllCalls"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // With attachToRoot false the container only supplies layout parameters, and the fragment
        // manager attaches the returned view.
        val view = inflater.inflate(R.layout.fragment_notification_plain, container, false)
        initView(view)
        // cv_base must be present in this layout, since a missing view makes setContent fail.
        view.findViewById<ComposeView>(R.id.cv_base).setContent {
            BrandTheme {
                NotificationPlainScreen(
                    icon = R.drawable.ic_all_calls,
                    title = stringResource(R.string.all_calls),
                    description = stringResource(R.string.nft_all_calls_description_with_reject),
                    onBackClick = { mainController.goBack() },
                )
            }
        }
        return view
    }
}
