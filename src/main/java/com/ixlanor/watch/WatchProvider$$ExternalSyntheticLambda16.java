/*
 * Wraps one of two static calls that take no arguments as a Function0, selected by the $r8$classId
 * fixed at construction.
 */
package com.ixlanor.watch;

import com.ixlanor.secondo.behaviour.music.MusicDataProvider;

import kotlin.jvm.functions.Function0;

public final class WatchProvider$$ExternalSyntheticLambda16 implements Function0 {
    public final /* synthetic */ int $r8$classId;

    public /* synthetic */ WatchProvider$$ExternalSyntheticLambda16(int classId) {
        this.$r8$classId = classId;
    }

    @Override
    public final Object invoke() {
        // Id 0 reaches WatchProvider.setCalibrationMode$lambda$13, and every other id reaches the
        // MusicDataProvider call.
        switch (this.$r8$classId) {
            case 0:
                return WatchProvider.setCalibrationMode$lambda$13();
            default:
                return MusicDataProvider.portableMediaListener$lambda$1();
        }
    }
}
