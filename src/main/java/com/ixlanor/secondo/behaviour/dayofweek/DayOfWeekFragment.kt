/*
 * Shows today's weekday on a watch slot's details page. newInstance puts the slot and the
 * day-of-week type into the arguments. onCreateView builds a Compose view that reads today's date
 * and passes its short weekday name to DayOfWeekScreen, together with the base fragment's slot and
 * type.
 */
package com.ixlanor.secondo.behaviour.dayofweek

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.secondo.screens.details.putSlot
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.Slot
import java.time.LocalDate
import java.time.format.TextStyle

class DayOfWeekFragment : BaseDetailsFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = ComposeView(requireContext()).apply {
        setContent {
            BrandTheme {
                // java.time gives the short name in the config provider's translation-compatible
                // locale; for an English locale a Wednesday shows as "Wed".
                DayOfWeekScreen(LocalDate.now().dayOfWeek.getDisplayName(TextStyle.SHORT, ProviderFactory.createConfigProvider().translationCompatibleLocale), slot, type)
            }
        }
    }

    companion object {
        /**
         * The slot and type go into the arguments Bundle, so they are restored when the system
         * recreates the fragment.
         */
        fun newInstance(slot: Slot) = DayOfWeekFragment().apply {
            arguments = Bundle().apply {
                putSlot(SLOT, slot)
                putString(TYPE, DayOfWeek.TYPE)
            }
        }
    }
}
