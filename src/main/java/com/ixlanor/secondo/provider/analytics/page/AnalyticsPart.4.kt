package com.ixlanor.secondo.provider.analytics.page

import kotlinx.serialization.Serializable

@Serializable
sealed class AnalyticsPart(val value: String) {

    @Serializable
    sealed class EmailAccount(val v: String) : AnalyticsPart(v) {
        @Serializable
        data object SignIn : EmailAccount("sign-in")

        @Serializable
        data object Create : EmailAccount("create")
    }

    @Serializable
    sealed class Feature(val v: String) : AnalyticsPart(v)

    @Serializable
    sealed class Duration(val v: String) : AnalyticsPart(v) {
        @Serializable
        data object Day : Duration("day")

        @Serializable
        data object Week : Duration("week")

        @Serializable
        data object Month : Duration("month")

        @Serializable
        data object Year : Duration("year")
    }
}
