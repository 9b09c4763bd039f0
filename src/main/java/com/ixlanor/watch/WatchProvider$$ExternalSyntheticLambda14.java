/*
 * Wraps one of two static calls that take no arguments as a Function0, selected by the $r8$classId
 * fixed at construction.
 */
package com.ixlanor.watch;

import com.ixlanor.watch.graphs.Unknown;

import kotlin.jvm.functions.Function0;

public final class WatchProvider$$ExternalSyntheticLambda14 implements Function0 {
    public final /* synthetic */ int $r8$classId;

    public /* synthetic */ WatchProvider$$ExternalSyntheticLambda14(int classId) {
        this.$r8$classId = classId;
    }

    @Override
    public final Object invoke() {
        // Id 0 reaches WatchProvider.checkDeviceSetting$lambda$4, and any other id reaches the
        // graphs call in the default branch.
        switch (this.$r8$classId) {
            case 0:
                return WatchProvider.checkDeviceSetting$lambda$4();
            default:
                return Unknown.graph$lambda$3$lambda$2();
        }
    }
}
