/*
 * Wraps launchSendTicket, with its scope and Boolean callback, as a no-argument function object.
 */
package com.ixlanor.secondo.screens.settings.customersupport

import kotlinx.coroutines.CoroutineScope

class SendTicketLambda(private val scope: CoroutineScope, private val function: (Boolean) -> Unit) : () -> Unit by {
    launchSendTicket(scope, function)
}
