/*
 * Packages a call to hideBottomSheet as a plain () -> Unit, so it can be passed where a
 * no-argument callback is expected.
 */
package com.ixlanor.secondo.screens.settings.customersupport

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.ixlanor.commoncloud.customersupport.CreateTicketResponse
import kotlinx.coroutines.CoroutineScope

class HideSheetLambda(
    private val scope: CoroutineScope,
    private val function: suspend () -> CreateTicketResponse?,
    private val function1: (@Composable () -> Unit) -> Unit,
    private val state: ModalBottomSheetState,
    private val state1: MutableState<Boolean>,
    private val function2: () -> Unit,
) : () -> Unit by {
    /**
     * The delegate lambda captures the constructor arguments, so every invoke() reuses the same
     * scope, ticket-returning suspend function, content setter, sheet state, Boolean flag and back
     * callback.
     */
    hideBottomSheet(
        scope,
        function,
        function1,
        state,
        state1,
        function2,
    )
}
