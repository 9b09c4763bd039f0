/*
 * Wraps launchSaveTicket, with its scope and data callback, as a no-argument function object.
 */
package com.ixlanor.secondo.screens.settings.customersupport

import kotlinx.coroutines.CoroutineScope

class SaveTicketLambda(private val scope: CoroutineScope, private val function: (CustomerSupportData) -> Unit) : () -> Unit by {
    launchSaveTicket(scope, function)
}
