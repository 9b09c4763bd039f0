package com.ixlanor.watch.model

import com.ixlanor.secondo.provider.productinfo.ProductInfoStorage
import com.ixlanor.secondo.screens.debugsettings.DebugThemingFragment

// Dispatches to one of several merged lambdas selected by classId.
class EnableWalLambda(val classId: Int) : () -> Any? {
    /**
     * Only 0 and 1 pick specific lambdas; every other value, negatives included, falls through to
     * DebugThemingFragment.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> SqlDriverFactoryEnableWal1.lambda()
        1 -> ProductInfoStorage.lambda()
        else -> DebugThemingFragment.lambda()
    }
}
