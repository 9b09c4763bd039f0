/*
 * Shows an elevation detail chart, fed by samples entered on a debug screen. onCreate reads a
 * boolean flag from the fragment arguments. ComposeContent then builds a view model, collects its
 * entries as chart data and wraps the chart in DebugLineChartScreen. Entered samples go to the
 * view model on a coroutine scoped to the composition.
 */
package com.ixlanor.secondo.screens.debugsettings.graphs

import android.os.Bundle
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.widget.compose.ElevationDetailChart
import kotlinx.coroutines.launch

class DebugElevationChart : ComposeFragment() {
    /**
     * Stays true if the fragment has no arguments bundle; onCreate overwrites it otherwise.
     */
    private var isDetailScreen = true
    override val name: String = "DebugElevationChart"

    companion object {
        fun newInstance(isDetailScreen: Boolean): DebugElevationChart {
            return DebugElevationChart().apply {
                arguments = Bundle().apply {
                    // This key must match the one read in onCreate.
                    putBoolean("is_detail_screen", isDetailScreen)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getBoolean returns false when the key is absent from a non-null bundle.
            isDetailScreen = it.getBoolean("is_detail_screen")
        }
    }

    @Composable
    override fun ComposeContent() {
        // remember keeps one view model across recompositions, but not across recreation of the
        // fragment.
        val vm = remember { DebugElevationViewModel() }
        // The chart gets an empty list until the flow first emits.
        val fakeData by vm.entries.collectAsState(emptyList())
        val coroutineScope = rememberCoroutineScope()
        val measurement = remember { ProviderFactory.watch.fitness().profile.getMeasurement() }

        DebugLineChartScreen(
            onDataEntered = { withElevation, withoutElevation -> coroutineScope.launch {
                vm.writeSamples(withElevation, withoutElevation)
            } },
            onCloseClicked = { mainController.goBack() },
            content = {
                if (isDetailScreen) {
                    ElevationDetailChart(Modifier.height(180.dp).padding(8.dp), fakeData, measurement, 0)
                } else {
                    ElevationDetailChart(Modifier.height(180.dp).padding(8.dp), fakeData, measurement, 0)
                }
            },
        )
    }
}
