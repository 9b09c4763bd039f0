package com.ixlanor.secondo.provider

import com.ixlanor.firebase.Analytics
import com.ixlanor.firebase.AppEvents
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.login.LoginViewModel
import com.ixlanor.secondo.provider.productinfo.ProductInfoData
import com.ixlanor.secondo.provider.status.BluetoothStatusController
import com.ixlanor.secondo.provider.status.EndOfLifeStatusController
import com.ixlanor.secondo.provider.status.PowerOptimizationController
import com.ixlanor.secondo.provider.status.StatusProvider
import com.ixlanor.secondo.provider.webhook.WebhookProvider
import com.ixlanor.stubs.standInWatch
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.WatchProvider

/** Hands out the app's providers, one of each. */
object ProviderFactory {
    private val analytics = Analytics()

    fun getAnalytics(): Analytics = analytics

    @get:JvmName("poolIdProvider")
    val poolIdProvider = PoolIdProvider(isOnSandbox = false)

    fun getPoolIdProvider(): PoolIdProvider = poolIdProvider

    @get:JvmName("themeProvider")
    internal val themeProvider by lazy { ThemeProvider(ProductInfoData(), KronabyApplication.getContext()) }

    internal fun getThemeProvider(): ThemeProvider = themeProvider

    /** The watch; the setting use_stand_in_watch picks the stand-in, as there is no other link yet. */
    @get:JvmName("watch")
    val watch: WatchProvider by lazy {
        WatchProvider(ServiceLocator.storageFactory) {
            if (KronabyApplication.context.resources.getBoolean(R.bool.use_stand_in_watch)) standInWatch() else null
        }
    }

    fun getWatch(): WatchProvider = watch

    /** The main screen's status board: Bluetooth first, then battery optimisation, then an app version at its end of life. */
    @get:JvmName("statusProvider")
    val statusProvider: StatusProvider by lazy {
        StatusProvider(
            listOf(
                BluetoothStatusController(),
                PowerOptimizationController(),
                EndOfLifeStatusController(watch.watchManager.appMessageProvider.showEndOfLifeStatusMessage),
            ),
        )
    }

    fun getStatusProvider(): StatusProvider = statusProvider

    fun getAppAnalytics(): AppEvents = analytics.appEvents

    fun createConfigProvider(): ConfigProvider = ConfigProvider()

    fun getKronabyFirebaseInstanceIdService() =
        KronabyFirebaseInstanceIdService(KronabyApplication.getContext(), watch.watchManager.cloudProvider)

    /** A sign-in flow for one screen, over the stored sign-in. */
    fun createLoginViewModel(): LoginViewModel = LoginViewModel(SigninStorage(KronabyApplication.getContext()))

    private val webhookProvider = WebhookProvider()

    fun getWebhookProvider(): WebhookProvider = webhookProvider
}
