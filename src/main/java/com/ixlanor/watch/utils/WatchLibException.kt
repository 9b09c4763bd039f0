/*
 * Wraps an error message in an Exception, with factories for common failures.
 */
package com.ixlanor.watch.utils

class WatchLibException(message: String?) : Exception(message) {
    companion object {
        /**
         * A null message becomes "Unknown error". The getters below build a new exception on every
         * read.
         */
        fun getDefaultErrorException(message: String?): WatchLibException = WatchLibException(message ?: "Unknown error")

        val missingCredentialsException: WatchLibException get() = WatchLibException("Missing credentials")

        val noTokenAvailableException: WatchLibException get() = WatchLibException("No token available")
    }
}
