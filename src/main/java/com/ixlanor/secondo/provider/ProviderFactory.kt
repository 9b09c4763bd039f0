package com.ixlanor.secondo.provider

import com.ixlanor.firebase.Analytics
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.provider.productinfo.ProductInfoData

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
}
