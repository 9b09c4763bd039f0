/*
 * Shows a weather screen inside a parent DetailsFragment and borrows that parent's toolbar and
 * help touch area. Icon changes from the Compose screen are turned into drawables on the toolbar's
 * help action. Tapping the help area switches the temperature measurement and passes the chosen
 * unit to the watch's fitness profile. Once the view exists, data is loaded and the watch is then
 * synced.
 */
package com.ixlanor.secondo.behaviour.weather

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.lifecycleScope
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.AnimatedToolbar
import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.secondo.screens.details.DetailsFragment
import com.ixlanor.secondo.screens.details.putSlot
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.Slot
import kotlinx.coroutines.launch

class WeatherFragment : BaseDetailsFragment() {
    private val weatherViewModel = ProviderFactory.createWeatherViewModel()

    /**
     * Points into the parent's view, so it is set in onViewCreated and cleared in onDestroyView.
     */
    internal var animatedToolbar: AnimatedToolbar? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ComposeView = ComposeView(requireContext()).apply {
        setContent {
            BrandTheme {
                WeatherScreen(
                    weatherViewModel = weatherViewModel,
                    onIconChange = { icon ->
                        animatedToolbar?.setHelpActionDrawable(ResourcesCompat.getDrawable(requireActivity().resources, icon, null))
                    },
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        animatedToolbar = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stays null unless the parent is a DetailsFragment whose view contains an
        // AnimatedToolbar.
        animatedToolbar = parentFragment
            ?.let { (it as? DetailsFragment)?.view }
            ?.findViewById<View>(R.id.animated_toolbar) as? AnimatedToolbar

        val cheatSheetView: View? = parentFragment
            ?.let { (it as? DetailsFragment)?.view }
            ?.findViewById(R.id.touch_area_help_button)
        // The toggle is only registered when the parent provides the help touch area.
        if (cheatSheetView != null) onClick(cheatSheetView) {
            weatherViewModel.changeMeasurement { temperature ->
                ProviderFactory.watch.fitness().profile.setTemperatureUnit(temperature)
            }
        }

        // Sync runs only after loadData returns; both belong to the fragment's lifecycle scope.
        lifecycleScope.launch {
            weatherViewModel.loadData()
            ProviderFactory.watch.watchManager.sync()
        }
    }

    companion object {
        fun newInstance(slot: Slot): WeatherFragment {
            val fragment = WeatherFragment()
            fragment.arguments = Bundle().apply {
                // The slot and the "Temperature" type are stored as arguments for the base details
                // fragment.
                putSlot(SLOT, slot)
                putString(TYPE, "Temperature")
            }
            return fragment
        }
    }
}
