/*
 * Wraps one of three static calls as a Function0. The constructor keeps a selector id and one
 * captured object, and invoke casts that object to the parameter type of the selected call and
 * returns whatever that call returns.
 */
package com.ixlanor.watch;

import com.ixlanor.secondo.behaviour.music.MusicDataListener;
import com.ixlanor.secondo.behaviour.music.MusicDataProvider;
import com.ixlanor.secondo.screens.debugsettings.DebugSettingsScreenKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class WatchProvider$$ExternalSyntheticLambda12 implements Function0 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ Object f$0;

    public /* synthetic */ WatchProvider$$ExternalSyntheticLambda12(int classId, Object captured) {
        this.$r8$classId = classId;
        this.f$0 = captured;
    }

    @Override
    public final Object invoke() {
        // Ids 0 and 1 pick the debug-log call, which needs a String, and the music call, which
        // needs a MusicDataListener. Every other id reaches the default branch, which treats f$0
        // as a Function1, so id 5 behaves exactly like id 2.
        switch (this.$r8$classId) {
            case 0:
                return WatchProvider.clearDebugLog$lambda$42((String) this.f$0);
            case 1:
                return MusicDataProvider.removeMediaControlListener$lambda$1$lambda$0((MusicDataListener) this.f$0);
            default:
                return DebugSettingsScreenKt.DebugSettingsScreen$lambda$14$lambda$13$lambda$10$lambda$9((Function1) this.f$0);
        }
    }
}
