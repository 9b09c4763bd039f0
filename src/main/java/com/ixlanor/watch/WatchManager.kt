/*
 * Keeps the current Watch in a StateFlow, starting with a disconnected HybridWatch until setWatch
 * installs one. The providers receive ::sync, so a change they make syncs the watch only when it
 * is Ready. setWatch also installs the commonSync step, which a watch runs on each sync after
 * handling a crash report. Construction reads ServiceLocator for the scope, cloud, platform and
 * analytics, so ServiceLocator.initialize must run first.
 */
package com.ixlanor.watch

import com.ixlanor.commoncloud.AwsApi
import com.ixlanor.datetime.now
import com.ixlanor.info.DeviceType
import com.ixlanor.watch.behaviour.Behaviours
import com.ixlanor.watch.cloud.CloudProvider
import com.ixlanor.watch.debug.PhoneWebSocketClient
import com.ixlanor.watch.device.BasicStorage
import com.ixlanor.watch.device.Capabilities
import com.ixlanor.watch.device.CommandCenter
import com.ixlanor.watch.device.HybridAlarm
import com.ixlanor.watch.device.StorageFactory
import com.ixlanor.watch.model.HistoryDeviceId
import com.ixlanor.watch.provider.FastModeProvider
import com.ixlanor.watch.provider.QuickReplyProvider
import com.ixlanor.watch.provider.demo.DemoModeProvider
import com.ixlanor.watch.provider.featureflags.FeatureFlag
import com.ixlanor.watch.provider.featureflags.FeatureFlagProvider
import com.ixlanor.watch.provider.preferences.PreferenceProvider
import com.ixlanor.watch.provider.usercommunication.AppMessageProvider
import com.ixlanor.watch.provider.usercommunication.UserMessageProvider
import com.ixlanor.watch.storage.EndOfLifeStorage
import com.ixlanor.watch.storage.PrivacyPolicyStorage
import com.ixlanor.watch.storage.WhatsNewStorage
import com.ixlanor.watch.utils.WatchLibResult
import io.ktor.client.engine.cio.CIO
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Holds the current watch and what the app keeps for it: alarms, quick replies, demo mode, fast mode, the debug link. */
class WatchManager internal constructor(private val provider: WatchProvider, storageFactory: StorageFactory) {
    val tag = "WatchManager"

    // Until a watch is found, a disconnected one stands for it.
    private val _watchFlow = MutableStateFlow<Watch>(
        HybridWatch(ServiceLocator.scope, CommandCenter(), HistoryDeviceId(HistoryDeviceId.VERSION), Capabilities(DeviceType.BT001))
            .apply { disconnect() },
    )
    val watchFlow: StateFlow<Watch> = _watchFlow.asStateFlow()
    val currentWatch: Watch get() = _watchFlow.value

    /**
     * Given the flow rather than a watch, so it follows each swap made by setWatch.
     */
    internal val fastModeProvider = FastModeProvider(watchFlow)
    /**
     * The lambda reads io at call time, so after a swap it reaches the new watch's link, or null
     * while none is connected.
     */
    internal val phoneWebSocketClient = PhoneWebSocketClient { currentWatch.io }
    val demoModeProvider = DemoModeProvider(storageFactory)
    val userMessageProvider = UserMessageProvider()
    val callQuickReplyProvider = QuickReplyProvider.callQuickReplyStorage(::sync, storageFactory)
    val textQuickReplyProvider = QuickReplyProvider.textQuickReplyStorage(::sync, storageFactory)
    val preferenceProvider = PreferenceProvider(storageFactory, ::sync)
    val whatsNewStorage = WhatsNewStorage(
        storageFactory,
        hasDisplay = { currentWatch.hasDisplay },
        // Distances in miles only where the phone's region uses them.
        isMetricUnit = { Locale.getDefault().country !in setOf("US", "LR", "MM") },
        hasActivityTracking = true,
    )

    /** Pace notifications and workout detection are features of watches with a display (see WhatsNewStorage). */
    val featureFlagProvider = object : FeatureFlagProvider {
        // The feature argument is not read, so every flag gets the same answer.
        override fun isFeatureEnabled(feature: FeatureFlag): Boolean = currentWatch.hasDisplay
    }

    /**
     * awsConfig, isSandbox, isDebug, the client context and cloudApiUrl are read once here.
     * Credentials and the signing date come from lambdas that run on each request.
     */
    internal val cloudProvider = CloudProvider(
        AwsApi(
            awsConfig = ServiceLocator.cloudBackend.awsConfig(),
            engine = CIO.create(),
            clientContext = ServiceLocator.platformBackend.getClientContext(),
            getAuthCredentials = { (ServiceLocator.cloudBackend.sessionCredentials() as? WatchLibResult.Success)?.success },
            getIso8601Date = { ServiceLocator.stringsBackend.iso8601Format(now().toEpochMilliseconds(), true) },
            onCloudEvent = {
                ServiceLocator.analytics.appEvents.sendFirebaseAnalytics("cloud", mapOf("feature" to it.feature, "type" to it.type, "name" to it.name))
            },
            isOnSandbox = ServiceLocator.cloudBackend.isSandbox(),
            isDebug = ServiceLocator.platformBackend.isDebug(),
            baseUrl = ServiceLocator.cloudApiUrl,
        ),
    )

    val appMessageProvider = AppMessageProvider(
        EndOfLifeStorage(storageFactory),
        // The first run of the app stands for the account's creation.
        PrivacyPolicyStorage(storageFactory, accountCreatedTime = now().toEpochMilliseconds()),
        whatsNewStorage,
        cloudProvider,
        ServiceLocator.cloudBackend,
    )

    val behaviours = Behaviours(storageFactory.createStorage("behaviours"))

    private val alarmStorage: BasicStorage = storageFactory.createStorage("alarms")

    /** The alarms as hours, minutes and configuration bits, three numbers each. */
    val alarms: List<HybridAlarm>
        get() = alarmStorage.getString(KEY_ALARMS).orEmpty().split(',').mapNotNull { it.toIntOrNull() }
            .chunked(3).filter { it.size == 3 }.map { (hours, minutes, bits) -> HybridAlarm(hours, minutes, bits) }

    /**
     * Stored as one comma list, for example 7:30 with bits 5 plus 22:00 with bits 0 becomes
     * "7,30,5,22,0,0". The getter parses this back, drops non-numbers and an incomplete last
     * group, and returns no alarms for a missing or empty string.
     */
    suspend fun setAlarms(alarms: List<HybridAlarm>) {
        alarmStorage.put(KEY_ALARMS, alarms.joinToString(",") { "${it.hours},${it.minutes},${it.configurationBitsAsInt}" })
        syncAlarms(ServiceLocator.scope)
    }

    internal fun setWatch(watch: Watch) {
        // Runs in this order: device settings, preferences (forced while the sync data is dirty),
        // alarms, then the pusher codes. isDirty is only cleared by setSyncDone, so settings are
        // rewritten until a sync completes.
        watch.commonSync = { io ->
            provider.writeDeviceSettings()
            preferenceProvider.writePreferences(io, force = watch.deviceDataSync.isDirty)
            io.writeAlarms(alarms)
            io.writeComplications(behaviours.pusherCodes())
        }
        val old = _watchFlow.value
        // The new watch is published before the old one is disconnected. The identity check keeps
        // a watch that is set twice from disconnecting itself.
        _watchFlow.value = watch
        if (old !== watch) old.disconnect()
    }

    /** Syncs the watch when it is ready; a watch that is not ready yet syncs when it connects. */
    suspend fun sync() {
        // Read once, so a swap during the call does not change which watch is synced.
        val watch = currentWatch
        // In any other state nothing is written here. Connecting runs its own sync through
        // Watch.connect.
        if (watch.state.value == Watch.WatchState.Ready) watch.sync(connecting = false)
    }

    private companion object {
        const val KEY_ALARMS = "alarms"
    }
}
