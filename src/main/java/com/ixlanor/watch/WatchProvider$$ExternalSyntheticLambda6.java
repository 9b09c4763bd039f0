/*
 * Wraps one of two static calls as a Function0. The constructor stores a selector id and one
 * captured object, and invoke hands that object, after a cast, to the selected call.
 */
package com.ixlanor.watch;

import com.ixlanor.secondo.screens.debugsettings.DebugSettingsScreenKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class WatchProvider$$ExternalSyntheticLambda6 implements Function0 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ Object f$0;

    public /* synthetic */ WatchProvider$$ExternalSyntheticLambda6(int classId, Object captured) {
        this.$r8$classId = classId;
        this.f$0 = captured;
    }

    @Override
    public final Object invoke() {
        // Id 0 expects f$0 to be a WatchProvider, and any other id expects a Function1. A non-null
        // object of the other type throws ClassCastException.
        switch (this.$r8$classId) {
            case 0:
                return WatchProvider.updateWatchDebugSettings$lambda$2$lambda$38((WatchProvider) this.f$0);
            default:
                return DebugSettingsScreenKt.DebugSettingsScreen$lambda$14$lambda$13$lambda$10$lambda$7((Function1) this.f$0);
        }
    }
}
