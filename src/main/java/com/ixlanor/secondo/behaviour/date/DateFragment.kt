/*
 * Shows the current date for a watch slot as a Compose screen and refreshes it whenever the Date
 * behaviour reports a change. startRefreshing starts the behaviour, registers this fragment as its
 * listener and computes the text once. stopRefreshing undoes both. update formats today's date in
 * medium style with the configured locale and stores it in Compose state that DateScreen reads.
 */
package com.ixlanor.secondo.behaviour.date

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.BehaviourChangeListener
import java.text.DateFormat

class DateFragment : BaseDetailsFragment(), BehaviourChangeListener {

    /**
     * This is Compose snapshot state, so each write from update recomposes the content that reads
     * it.
     */
    var displayedDate: String by mutableStateOf("")
        private set

    override fun onBehaviourChanged() {
        update()
    }

    override fun startRefreshing() {
        (behaviourPlugin.behaviour as Date).startRefreshing()
        (behaviourPlugin.behaviour as Date).registerChangeListener(this)

        // Fills the text right away instead of waiting for the first change callback.
        update()
    }

    override fun stopRefreshing() {
        (behaviourPlugin.behaviour as Date).stopRefreshing()
        (behaviourPlugin.behaviour as Date).unregisterChangeListener(this)
    }

    private fun update() {
        // The resource string is a format pattern that takes the localized date as its argument.
        val format = resources.getString(R.string.date_displayed)
        displayedDate = String.format(
            format,
            DateFormat.getDateInstance(
                DateFormat.MEDIUM,
                ProviderFactory.createConfigProvider().translationCompatibleLocale
            ).format(System.currentTimeMillis())
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ComposeView {
        return ComposeView(requireContext()).apply {
            setContent {
                BrandTheme {
                    DateScreen(slot, ProviderFactory.getWatch(), type, behaviourPlugin.behaviour, displayedDate)
                }
            }
        }
    }

    companion object {
        fun newInstance(slot: Slot): BaseDetailsFragment {
            val itemFragment = DateFragment()

            val args = Bundle().apply {
                putSerializable("slot", slot)
                putString("type", Date.TYPE)
            }
            itemFragment.arguments = args
            return itemFragment
        }
    }
}
