/*
 * Wraps handleSendClick as a no-argument function object. Each invoke passes the scope, ticket
 * data, callbacks and sheet state fixed at construction.
 */
package com.ixlanor.secondo.screens.settings.customersupport

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope

class SendClickLambda(
    private val scope: CoroutineScope,
    private val data: CustomerSupportData,
    private val function: () -> Unit,
    private val function1: (@Composable () -> Unit) -> Unit,
    private val state: ModalBottomSheetState,
    private val function2: () -> Unit,
) : () -> Unit by {
    handleSendClick(scope, data, function, function1, state, function2)
}
