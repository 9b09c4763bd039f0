package com.ixlanor.secondo.utils

import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContract

/** An activity-result launcher that is registered once and takes the handler of each result at its launch. */
class CustomActivityResult<I, O> private constructor(caller: ActivityResultCaller, contract: ActivityResultContract<I, O>) {
    private var onResult: ((O) -> Unit)? = null
    private val launcher = caller.registerForActivityResult(contract) { onResult?.invoke(it) }

    fun launch(input: I, onResult: (O) -> Unit) {
        this.onResult = onResult
        launcher.launch(input)
    }

    companion object {
        fun <I, O> registerForActivityResult(caller: ActivityResultCaller, contract: ActivityResultContract<I, O>) =
            CustomActivityResult(caller, contract)
    }
}
