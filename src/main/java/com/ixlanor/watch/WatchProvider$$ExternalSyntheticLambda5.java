/*
 * Wraps one of two static calls as a Function0. The constructor stores a selector id and one
 * captured object, and invoke hands that object, after a cast, to the selected call.
 */
package com.ixlanor.watch;

import com.ixlanor.secondo.screens.workout.dashboard.HealthDashboardScreenKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class WatchProvider$$ExternalSyntheticLambda5 implements Function0 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ Object f$0;

    public /* synthetic */ WatchProvider$$ExternalSyntheticLambda5(int classId, Object captured) {
        this.$r8$classId = classId;
        this.f$0 = captured;
    }

    @Override
    public final Object invoke() {
        // Id 0 expects f$0 to be a WatchProvider, and any other id expects a Function1. The
        // captured object is passed on unchanged after the cast.
        switch (this.$r8$classId) {
            case 0:
                return WatchProvider._writeMeasurementReference$lambda$15((WatchProvider) this.f$0);
            default:
                return HealthDashboardScreenKt.HeightUnitPickerModal$lambda$13$lambda$12$lambda$11$lambda$10$lambda$9((Function1) this.f$0);
        }
    }
}
