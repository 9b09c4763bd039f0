/*
 * Holds the app-wide providers as object fields, most created lazily on first use and then shared.
 * The create functions and a few getters build a fresh instance on every call instead. The watch
 * sits at the centre: the status board, notification centre, call-state receiver, weather model
 * and token service all reach into it, so touching any of them first builds the watch. Most
 * properties have a Java-style get function beside them.
 */
package com.ixlanor.secondo.provider

import com.ixlanor.secondo.screens.notification.picker.ImportantAppsProvider
import com.ixlanor.firebase.Analytics
import com.ixlanor.firebase.AppEvents
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.provider.location.AndroidLocationBackend
import com.ixlanor.secondo.R
import com.ixlanor.secondo.notification.NotificationCenter
import com.ixlanor.secondo.screens.notification.magicword.MagicWordProvider
import com.ixlanor.watch.filter.FilterSettings
import com.ixlanor.secondo.behaviour.distress.model.DistressModel
import com.ixlanor.secondo.provider.login.LoginViewModel
import com.ixlanor.secondo.provider.productinfo.ProductInfoData
import com.ixlanor.secondo.provider.status.BluetoothStatusController
import com.ixlanor.secondo.provider.status.CompanionOnboardingController
import com.ixlanor.secondo.provider.status.DfuStatusController
import com.ixlanor.secondo.provider.status.EndOfLifeStatusController
import com.ixlanor.secondo.provider.status.PowerOptimizationController
import com.ixlanor.secondo.provider.status.StatusProvider
import com.ixlanor.secondo.provider.status.internal.distress.DistressStatusController
import com.ixlanor.secondo.provider.webhook.WebhookProvider
import com.ixlanor.stubs.standInWatch
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.NotificationDatabase
import com.ixlanor.watch.NotificationItemsDatabase
import com.ixlanor.watch.WatchProvider
import com.ixlanor.watch.behaviour.temperature.WeatherViewModel
import com.ixlanor.watch.model.NotificationItemsDriverCallback
import com.ixlanor.watch.provider.AppNotificationItemsProvider
import com.ixlanor.watch.provider.AppNotificationItemsProviderImpl
import com.ixlanor.watch.provider.AppNotificationProvider
import com.ixlanor.watch.provider.AppNotificationProviderImpl
import app.cash.sqldelight.driver.android.AndroidSqliteDriver

/** Hands out the app's providers, one of each. */
object ProviderFactory {
    /**
     * Built eagerly when the object initialises; getAppAnalytics hands out its app events.
     */
    private val analytics = Analytics()

    fun getAnalytics(): Analytics = analytics

    /**
     * Renaming the generated getter avoids a JVM signature clash with the explicit
     * getPoolIdProvider function; the same pairing recurs for the other properties that have a get
     * function.
     */
    @get:JvmName("poolIdProvider")
    val poolIdProvider = PoolIdProvider(isOnSandbox = false)

    fun getPoolIdProvider(): PoolIdProvider = poolIdProvider

    @get:JvmName("themeProvider")
    internal val themeProvider by lazy { ThemeProvider(ProductInfoData(), KronabyApplication.getContext()) }

    internal fun getThemeProvider(): ThemeProvider = themeProvider

    /** The watch; the setting use_stand_in_watch picks the stand-in, as there is no other link yet. */
    @get:JvmName("watch")
    val watch: WatchProvider by lazy {
        // Uses the same ServiceLocator storage factory as the magic-word provider and the filter
        // settings; the required firmware version is set from resources once, right after the
        // provider is built.
        WatchProvider(ServiceLocator.storageFactory) {
            // The lambda returns null whenever the boolean resource is false.
            if (KronabyApplication.context.resources.getBoolean(R.bool.use_stand_in_watch)) standInWatch() else null
        }.apply { firmwareUpdate.requiredVersion = KronabyApplication.context.getString(R.string.required_firmware_version) }
    }

    fun getWatch(): WatchProvider = watch

    val settingProvider by lazy { SettingProvider(KronabyApplication.getContext()) }

    val androidLocationBackend by lazy { AndroidLocationBackend(KronabyApplication.context) }

    /**
     * Unlike the lazy fields, each call returns a new ConfigProvider.
     */
    fun createConfigProvider(): ConfigProvider = ConfigProvider()

    /**
     * The main screen's status board: a walk first, then Bluetooth, then battery optimisation, then an app version at its
     * end of life, then the watch's firmware update, then a connected watch without a companion device association.
     */
    @get:JvmName("statusProvider")
    val statusProvider: StatusProvider by lazy {
        // Built on first read, which forces the watch to exist; the end-of-life, firmware and
        // onboarding controllers receive objects taken from the watch at that time.
        StatusProvider(
            listOf(
                DistressStatusController(KronabyApplication.getContext()),
                BluetoothStatusController(),
                PowerOptimizationController(),
                EndOfLifeStatusController(watch.watchManager.appMessageProvider.showEndOfLifeStatusMessage),
                DfuStatusController(watch.firmwareUpdate),
                CompanionOnboardingController(watch.watchManager.watchFlow),
            ),
        )
    }

    fun getStatusProvider(): StatusProvider = statusProvider

    /** Walk me home's setting-up state. */
    fun getDistressProvider(): DistressModel = DistressModel.getInstance(KronabyApplication.getContext())

    fun getAppAnalytics(): AppEvents = analytics.appEvents

    /**
     * Builds a new service on each call; because the sent token pair lives in preferences,
     * separate instances still skip a token that has not changed.
     */
    fun getKronabyFirebaseInstanceIdService() =
        KronabyFirebaseInstanceIdService(KronabyApplication.getContext(), watch.watchManager.cloudProvider)

    /** The weather page's model: the weather from the cloud, in the profile's temperature unit. */
    fun createWeatherViewModel(): WeatherViewModel =
        WeatherViewModel(KronabyApplication.getContext(), watch.watchManager.cloudProvider, watch.fitness().profile)

    /** A sign-in flow for one screen, over the stored sign-in. */
    fun createLoginViewModel(): LoginViewModel = LoginViewModel(SigninStorage(KronabyApplication.getContext()))

    /**
     * Created eagerly with the object, unlike the lazy providers.
     */
    private val webhookProvider = WebhookProvider()

    fun getWebhookProvider(): WebhookProvider = webhookProvider

    @get:JvmName("notificationCenter")
    val notificationCenter by lazy { NotificationCenter(watch, KronabyApplication.scope) }

    fun getNotificationCenter(): NotificationCenter = notificationCenter

    /**
     * Shares the watch and the application scope with the notification centre.
     */
    @get:JvmName("callStateReceiver")
    val callStateReceiver by lazy { CallStateReceiver(watch, KronabyApplication.scope) }

    fun getCallStateReceiver(): CallStateReceiver = callStateReceiver

    /** The important contacts and apps (notification.db). */
    @get:JvmName("appNotificationProvider")
    val appNotificationProvider: AppNotificationProvider by lazy {
        // The SQLDelight driver opens notification.db, creating it from the schema on first open.
        AppNotificationProviderImpl(NotificationDatabase(AndroidSqliteDriver(NotificationDatabase.Schema, KronabyApplication.context, "notification.db")))
    }

    fun getAppNotificationProvider(): AppNotificationProvider = appNotificationProvider

    /** The notification configuration items (notification_items.db), seeded when the database is created. */
    @get:JvmName("appNotificationItemsProvider")
    val appNotificationItemsProvider: AppNotificationItemsProvider by lazy {
        val schema = NotificationItemsDatabase.Schema
        // The same schema is handed both to the driver and to the callback.
        val driver = AndroidSqliteDriver(schema, KronabyApplication.context, "notification_items.db", callback = NotificationItemsDriverCallback(schema, emptyArray()))
        AppNotificationItemsProviderImpl(NotificationItemsDatabase(driver))
    }

    fun getAppNotificationItemsProvider(): AppNotificationItemsProvider = appNotificationItemsProvider

    @get:JvmName("magicWordProvider")
    val magicWordProvider by lazy { MagicWordProvider(ServiceLocator.storageFactory) }

    fun getMagicWordProvider(): MagicWordProvider = magicWordProvider

    /**
     * Read by the call-state receiver to decide which calls reach the watch.
     */
    val filterSettings by lazy { FilterSettings(ServiceLocator.storageFactory) }
    /**
     * Not cached: each call makes a new ImportantAppsProvider.
     */
    fun getImportantAppsProvider(): ImportantAppsProvider = ImportantAppsProvider(KronabyApplication.getContext())
}
