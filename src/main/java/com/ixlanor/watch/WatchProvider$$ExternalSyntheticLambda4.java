/*
 * Wraps one of two static calls that take no arguments as a Function0, selected by the $r8$classId
 * fixed at construction.
 */
package com.ixlanor.watch;

import com.ixlanor.secondo.screens.settings.AccountDialogsKt;

import kotlin.jvm.functions.Function0;

public final class WatchProvider$$ExternalSyntheticLambda4 implements Function0 {
    public final /* synthetic */ int $r8$classId;

    public /* synthetic */ WatchProvider$$ExternalSyntheticLambda4(int classId) {
        this.$r8$classId = classId;
    }

    @Override
    public final Object invoke() {
        // Id 0 reaches WatchProvider.flashWatch$lambda$26, and every other id reaches the account
        // dialogs call.
        switch (this.$r8$classId) {
            case 0:
                return WatchProvider.flashWatch$lambda$26();
            default:
                return AccountDialogsKt.AccountDialogs$lambda$3();
        }
    }
}
