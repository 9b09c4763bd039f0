/*
 * Wraps WatchProvider.connectInternal$lambda$1 as a Function0, returning that call's result from
 * invoke.
 */
package com.ixlanor.watch;

import kotlin.jvm.functions.Function0;

public final class WatchProvider$$ExternalSyntheticLambda0 implements Function0 {
    @Override
    public final Object invoke() {
        return WatchProvider.connectInternal$lambda$1();
    }
}
