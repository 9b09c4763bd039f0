/*
 * Wraps WatchProvider.ensureActiveConnection$lambda$9 as a Function0, returning that call's result
 * from invoke.
 */
package com.ixlanor.watch;

import kotlin.jvm.functions.Function0;

public final class WatchProvider$$ExternalSyntheticLambda13 implements Function0 {
    @Override
    public final Object invoke() {
        return WatchProvider.ensureActiveConnection$lambda$9();
    }
}
