package com.ixlanor.secondo.provider

import com.ixlanor.firebase.Analytics

/** Hands out the app's providers, one of each. */
object ProviderFactory {
    private val analytics = Analytics()

    fun getAnalytics(): Analytics = analytics

    @get:JvmName("poolIdProvider")
    val poolIdProvider = PoolIdProvider(isOnSandbox = false)

    fun getPoolIdProvider(): PoolIdProvider = poolIdProvider
}
