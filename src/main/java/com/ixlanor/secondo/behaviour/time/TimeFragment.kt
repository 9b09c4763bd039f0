/*
 * Shows a Time behaviour's details in a Compose screen: the current time in the active zone, the
 * chosen and home zones with their GMT offsets, and whether the home zone is on. The observable
 * properties are written only by update(), which reads the Time behaviour and the
 * TimeZoneProvider, and Compose redraws when they change. startRefreshing registers this fragment
 * as the behaviour's change listener, so onBehaviourChanged re-runs update until stopRefreshing
 * removes it. The zone rows open TimePickerFragment, and the switch saves its value, logs it and
 * refreshes the screen.
 */
package com.ixlanor.secondo.behaviour.time

import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.time.timepicker.TimePickerFragment
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.timezone.TimeZoneProvider
import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.BehaviourChangeListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TimeFragment : BaseDetailsFragment(), BehaviourChangeListener {

    /**
     * Compose snapshot state: the private setters keep writes inside this class, and reads inside
     * setContent make the screen recompose when a value changes.
     */
    var timeText by mutableStateOf("")
        private set
    var timeZoneName by mutableStateOf("")
        private set
    var timeZoneValue by mutableStateOf("")
        private set
    var homeTimeZoneName by mutableStateOf("")
        private set
    var homeTimeZoneValue by mutableStateOf("")
        private set
    var isHomeEnabled by mutableStateOf(false)
        private set

    /**
     * Each call rebuilds every displayed value from scratch, and casting the behaviour to Time
     * throws ClassCastException if the plugin holds another type.
     */
    fun update() {
        val timeZoneProvider = TimeZoneProvider.getProvider(context)
        behaviourPlugin.behaviour.let { it as Time }.let {
            timeZoneProvider.getCityByTimeZone(it.timezone).also { city ->
                timeZoneName = city.name
                timeZoneValue = city.gmtRawOffsetString
            }
        }
        // The home flag comes from TimeStorage, not from the behaviour, and requireContext throws
        // if the fragment is not attached.
        isHomeEnabled = TimeStorage.getHomeTimezoneEnabled(requireContext())
        behaviourPlugin.behaviour.let { it as Time }.let {
            timeZoneProvider.getCityByTimeZone(it.homeTimezone).also { city ->
                homeTimeZoneName = city.name
                homeTimeZoneValue = city.gmtRawOffsetString
            }
        }
        // The clock text uses activeTimezone, looked up separately from the two zones shown above.
        val activeTimeZone = behaviourPlugin.behaviour.let { it as Time }.activeTimezone
        val activeCity = timeZoneProvider.getCityByTimeZone(activeTimeZone)

        val locale: Locale = ProviderFactory.createConfigProvider().translationCompatibleLocale
        // "Hm" asks for a 24-hour hour and minute pattern, and "hma" for a 12-hour one with an
        // AM/PM marker; getBestDateTimePattern sets the order and separators for the locale, e.g.
        // "hma" becomes "h:mm a" for en_US.
        val sdf: SimpleDateFormat = if (DateFormat.is24HourFormat(context)) {
            SimpleDateFormat(
                DateFormat.getBestDateTimePattern(locale, "Hm"),
                locale,
            )
        } else {
            SimpleDateFormat(
                DateFormat.getBestDateTimePattern(locale, "hma"),
                locale,
            )
        }
        // Without this the formatter would use the JVM default zone and show device-local time.
        sdf.timeZone = activeTimeZone
        // Date() is the moment of this call, so the text is a snapshot that changes only when
        // update runs again.
        timeText = String.format(getString(R.string.time_zone_displayed), activeCity.name, sdf.format(Date()))
    }

    /**
     * Called by Time through the listener registered in startRefreshing.
     */
    override fun onBehaviourChanged() {
        update()
    }

    /**
     * The listener is registered before update runs, so the screen shows current values at once
     * and picks up later changes.
     */
    override fun startRefreshing() {
        behaviourPlugin.behaviour.let { it as Time }.startRefreshing()
        behaviourPlugin.behaviour.let { it as Time }.registerChangeListener(this)
        update()
    }

    /**
     * No update follows, so the state keeps its last values while refreshing is stopped.
     */
    override fun stopRefreshing() {
        behaviourPlugin.behaviour.let { it as Time }.stopRefreshing()
        behaviourPlugin.behaviour.let { it as Time }.unregisterChangeListener(this)
    }

    /**
     * Current state values are passed to TimeScreen on each composition; the picker opens with
     * false for the active zone and true for the home zone.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ComposeView {
        return ComposeView(requireContext()).apply {
            setContent {
                BrandTheme {
                    TimeScreen(
                        slot,
                        ProviderFactory.getWatch(),
                        type,
                        behaviourPlugin.behaviour,

                        timeText,
                        timeZoneName,
                        timeZoneValue,
                        homeTimeZoneName,
                        homeTimeZoneValue,
                        isHomeEnabled,
                        onTimeZoneClick = {
                            mainController.gotoNextFragment(TimePickerFragment.newInstance(false))
                        },
                        onTimeSwitchClick = { checked ->
                            TimeStorage.setHomeTimezoneEnabled(context, checked)

                            if (checked) {
                                // The new switch value is saved before the event is sent; the
                                // handler then sets deviceTimezoneId to the active zone's id and
                                // calls update so the screen matches.
                                ProviderFactory.getAppAnalytics().sendAction("HomeTimeZone_toggle_enable")
                            } else {
                                ProviderFactory.getAppAnalytics().sendAction("HomeTimeZone_toggle_disable")
                            }
                            behaviourPlugin.behaviour.let { it as Time }.deviceTimezoneId =
                                behaviourPlugin.behaviour.let { it as Time }.activeTimezone.id
                            update()
                        },
                        onHomeTimeZoneClick = {
                            mainController.gotoNextFragment(TimePickerFragment.newInstance(true))
                        }
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Puts the slot, which must be Serializable, and Time.TYPE in the argument bundle under
         * the keys "slot" and "type".
         */
        fun newInstance(slot: Slot): BaseDetailsFragment {
            return TimeFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("slot", slot)
                    putString("type", Time.TYPE)
                }
            }
        }
    }
}
