/*
 * Loads one workout session and turns it into the display state for its detail screen, and can
 * delete that session. loadUIState fetches the detailed session for the start instant on the IO
 * dispatcher. It converts the session to a list item in the profile's measurement units and
 * publishes a single UIState into uiState. That state holds the header summary, metrics, chart
 * data and map route. deleteWorkout reads detailedSession, which only loadUIState assigns, so
 * loading must finish first or the lateinit read throws.
 */
package com.ixlanor.secondo.screens.workout.detail

import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.location.getCityName
import com.ixlanor.secondo.screens.workout.utils.createPolyline
import com.ixlanor.secondo.screens.workout.utils.getPathColor
import com.ixlanor.secondo.screens.workout.utils.getPoint
import com.ixlanor.secondo.screens.workout.utils.latLangBounds
import com.ixlanor.watch.device.DateFormatter
import com.ixlanor.watch.fitness.FitnessProvider
import com.ixlanor.watch.fitness.Session
import com.ixlanor.watch.fitness.SessionType
import com.ixlanor.watch.graphs.BarEntry
import com.ixlanor.watch.graphs.PointEntry
import com.ixlanor.watch.provider.hourMinuteFormat
import com.ixlanor.watch.strings.Key
import com.ixlanor.watch.utils.WatchLibResult
import com.ixlanor.watch.workout.MetricItem
import com.ixlanor.watch.workout.SessionListItem
import com.ixlanor.watch.workout.metricItems
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.PolylineOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import kotlinx.datetime.Instant

@Suppress("TooManyFunctions")
class WorkoutDetailsViewModel(
    private val start: Instant,
    private val fitnessProvider: FitnessProvider,
    private val getAppString: (Key) -> String,
    private val dateFormatter: (format: String) -> DateFormatter,
) {
    /**
     * Assigned only in loadUIState; reading it before that call completes throws
     * UninitializedPropertyAccessException.
     */
    lateinit var detailedSession: Session
        private set
    /**
     * Summary form of detailedSession, built with the profile's measurement, from which every
     * UIState field is derived.
     */
    lateinit var session: SessionListItem
        private set
    /**
     * Holds the all-default UIState (no route, empty texts, hidden charts, null map data) until
     * loadUIState replaces it.
     */
    var uiState = MutableStateFlow(UIState())

    /**
     * Builds the header from the list item. The date uses a weekday, day and short month pattern
     * and the time uses the shared hour-minute pattern. The address is the city of the first route
     * point, and an empty route or a null city name both yield an empty string.
     */
    private fun getSummary(item: SessionListItem): Overview {
        val formatDate = dateFormatter("EEEE dd MMM")
        val formatTime = dateFormatter(hourMinuteFormat)

        return Overview(
            type = item.sessionType,
            activity = when (item.sessionType) {
                SessionType.Running -> getAppString(Key.workout_type_run)
                SessionType.Walking -> getAppString(Key.workout_type_walk)
                SessionType.Bike -> getAppString(Key.workout_type_bike)
                SessionType.Other -> getAppString(Key.workout_type_other)
            },
            date = formatDate.format(item.timestamp),
            time = formatTime.format(item.timestamp),
            address = item.route.firstOrNull()?.getCityName(ProviderFactory.androidLocationBackend) ?: "",
        )
    }

    /**
     * Any non-Success result becomes a failure. On Success the returned Boolean is
     * hasValidSessions() queried after the deletion.
     */
    suspend fun deleteWorkout(): Result<Boolean> {
        return when (fitnessProvider.deleteSession(detailedSession)) {
            is WatchLibResult.Success -> Result.success(fitnessProvider.hasValidSessions())
            else -> Result.failure(Exception("Failed to delete workout"))
        }
    }

    /**
     * Both provider calls and the state update run on Dispatchers.IO. The caller suspends until
     * all of them finish.
     */
    suspend fun loadUIState() = withContext(Dispatchers.IO) {
        val measurement = fitnessProvider.profile.getMeasurement()
        // The !! throws NullPointerException when no session matches start's epoch milliseconds,
        // and in that case uiState is not updated.
        detailedSession = fitnessProvider.getSessionsDetailed(start.toEpochMilliseconds())!!
        session = SessionListItem.fromSession(
            session = detailedSession,
            measurement = measurement,
        )
        // The previous state is ignored, so each load fully replaces it. Line charts need at least
        // two points (size > 1), while the splits chart needs only one entry.
        uiState.update {
            UIState(
                isValidRoute = session.route.isNotEmpty(),
                overview = getSummary(session),
                metrics = metricItems(session),
                chartUIState = UIStateChart(
                    measurement = measurement,
                    showHeartRateChart = session.heartrates.size > 1,
                    showElevationChart = session.elevations.size > 1,
                    showSplitsChart = session.splits.isNotEmpty(),
                    heartRateEntries = session.heartrates,
                    elevationEntries = session.elevations,
                    averageHeartRate = session.rawAverageHeartrate,
                    elevationGain = session.elevationGain,
                    splitData = session.splits,
                ),
                mapsUIState = MapsUIState(
                    location = session.route.getPoint(),
                    bounds = session.route.latLangBounds(),
                    polyline = session.route.createPolyline(getPathColor()),
                ),
            )
        }
    }

    /**
     * The defaults describe the empty screen shown before loading.
     */
    data class UIState(
        val isValidRoute: Boolean = false,
        val overview: Overview = Overview(),
        val metrics: List<MetricItem> = emptyList(),
        val chartUIState: UIStateChart = UIStateChart(),
        val mapsUIState: MapsUIState = MapsUIState(),
    )

    data class Overview(
        val type: SessionType = SessionType.Running,
        val activity: String = "",
        val date: String = "",
        val time: String = "",
        val address: String = "",
    )

    /**
     * measurement is carried along with the entries so that chart labels use the same units as the
     * session values.
     */
    data class UIStateChart(
        val heartRateEntries: List<PointEntry> = emptyList(),
        val elevationEntries: List<PointEntry> = emptyList(),
        val splitData: List<BarEntry> = emptyList(),
        val elevationGain: String = "",
        val averageHeartRate: Int = 0,
        val showHeartRateChart: Boolean = false,
        val showElevationChart: Boolean = false,
        val showSplitsChart: Boolean = false,
        val measurement: FitnessProvider.Profile.Measurement = FitnessProvider.Profile.Measurement.Metric,
    )

    /**
     * All three map fields stay null until a loaded state supplies them.
     */
    data class MapsUIState(
        val location: LatLng? = null,
        val bounds: LatLngBounds? = null,
        val polyline: PolylineOptions? = null,
    )
}
