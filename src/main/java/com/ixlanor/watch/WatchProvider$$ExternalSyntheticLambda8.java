package com.ixlanor.watch;

import kotlin.jvm.functions.Function0;

/**
 * Stateless zero-argument callback returning WatchProvider.calibrationFileInfo$lambda$5's result.
 */
public final class WatchProvider$$ExternalSyntheticLambda8 implements Function0 {
    @Override
    public final Object invoke() {
        return WatchProvider.calibrationFileInfo$lambda$5();
    }
}
