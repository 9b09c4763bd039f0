/*
 * Wraps one of two static calls that take no arguments as a Function0, chosen by the $r8$classId
 * given to the constructor.
 */
package com.ixlanor.watch;

import com.ixlanor.secondo.provider.location.AndroidLocationBackend$startLocationUpdates$callback$1;

import kotlin.jvm.functions.Function0;

public final class WatchProvider$$ExternalSyntheticLambda11 implements Function0 {
    public final /* synthetic */ int $r8$classId;

    public /* synthetic */ WatchProvider$$ExternalSyntheticLambda11(int classId) {
        this.$r8$classId = classId;
    }

    @Override
    public final Object invoke() {
        // Only 0 selects WatchProvider.readLogsAsFiles$lambda$32. Any other value, negative ones
        // included, falls through to the location callback call, because ids are never
        // range-checked.
        switch (this.$r8$classId) {
            case 0:
                return WatchProvider.readLogsAsFiles$lambda$32();
            default:
                return AndroidLocationBackend$startLocationUpdates$callback$1.invoke$lambda$8();
        }
    }
}
