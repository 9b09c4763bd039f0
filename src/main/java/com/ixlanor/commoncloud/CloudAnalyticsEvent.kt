/*
 * Describes an analytics event by feature, type and name, with an optional throwable for failures;
 * the companion factories fix feature to lambda or rest and type to call or error.
 */
package com.ixlanor.commoncloud

data class CloudAnalyticsEvent(
    val feature: String,
    val type: String,
    val name: String,
    val throwable: Throwable? = null
) {
    companion object {
        fun lambdaCall(function: String) = CloudAnalyticsEvent(
            feature = "lambda",
            type = "call",
            name = function
        )

        /**
         * Error factories take the function or path as name and keep the possibly null throwable.
         */
        fun lambdaError(function: String, throwable: Throwable?) = CloudAnalyticsEvent(
            feature = "lambda",
            type = "error",
            name = function,
            throwable = throwable
        )

        fun restCall(path: String) = CloudAnalyticsEvent(
            feature = "rest",
            type = "call",
            name = path
        )

        fun restError(path: String, throwable: Throwable?) = CloudAnalyticsEvent(
            feature = "rest",
            type = "error",
            name = path,
            throwable = throwable
        )
    }
}
