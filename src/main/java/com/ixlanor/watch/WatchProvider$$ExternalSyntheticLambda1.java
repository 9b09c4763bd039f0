/*
 * Wraps one of two static calls as a Function0. The constructor stores a selector id and one
 * captured object, and invoke casts that object to the type the selected call expects, then
 * returns the call's result.
 */
package com.ixlanor.watch;

import com.ixlanor.secondo.provider.lostwatch.LostWatchStorage;

import kotlin.jvm.functions.Function0;

public final class WatchProvider$$ExternalSyntheticLambda1 implements Function0 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ Object f$0;

    public /* synthetic */ WatchProvider$$ExternalSyntheticLambda1(int classId, Object captured) {
        this.$r8$classId = classId;
        this.f$0 = captured;
    }

    @Override
    public final Object invoke() {
        // Id 0 casts f$0 to Watch, and every other id casts it to Exception. A non-null object of
        // the wrong type for its id therefore throws ClassCastException when invoke runs.
        switch (this.$r8$classId) {
            case 0:
                return WatchProvider.readBatteries$lambda$6$lambda$5((Watch) this.f$0);
            default:
                return LostWatchStorage.load$lambda$20$lambda$19$lambda$18((Exception) this.f$0);
        }
    }
}
