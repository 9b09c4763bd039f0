/*
 * Contact keyed by uri, with optional details and three filter flags off by default.
 */
package com.ixlanor.watch.provider

data class Contact(
    val uri: String,
    var name: String? = null,
    var phoneNumber: String? = null,
    var email: String? = null,
    var filterCalls: Boolean = false,
    var filterMessages: Boolean = false,
    var filterEmail: Boolean = false
)
