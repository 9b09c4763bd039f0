/*
 * Wraps one of two static calls that take no arguments as a Function0, selected by the $r8$classId
 * fixed at construction.
 */
package com.ixlanor.watch;

import com.ixlanor.watch.graphs.Vo2MaxHistoryChart;

import kotlin.jvm.functions.Function0;

public final class WatchProvider$$ExternalSyntheticLambda3 implements Function0 {
    public final /* synthetic */ int $r8$classId;

    public /* synthetic */ WatchProvider$$ExternalSyntheticLambda3(int classId) {
        this.$r8$classId = classId;
    }

    @Override
    public final Object invoke() {
        // Id 0 reaches WatchProvider.setCalibrationPresent$lambda$20, and every other id reaches
        // the Vo2MaxHistoryChart call.
        switch (this.$r8$classId) {
            case 0:
                return WatchProvider.setCalibrationPresent$lambda$20();
            default:
                return Vo2MaxHistoryChart.graphModelProducer$lambda$0();
        }
    }
}
