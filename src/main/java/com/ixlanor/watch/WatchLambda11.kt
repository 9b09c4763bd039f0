package com.ixlanor.watch

import com.ixlanor.commoncloud.customersupport.CustomerSupportApi
import com.ixlanor.secondo.screens.debugsettings.lambda

// Dispatches to one of several captured-value lambdas, chosen by classId.
class WatchLambda11(val classId: Int, val value: Any?) : Function0<Any?> {
    /**
     * value is cast only on invoke; a mismatched type throws then, not at construction.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> Watch.lambda11(value as Watch)
        1 -> CustomerSupportApi.lambda(value as Exception)
        else -> lambda(value as (Int) -> Unit)
    }
}
