/*
 * Wraps one of two static calls that take no arguments as a Function0, selected by the $r8$classId
 * fixed at construction.
 */
package com.ixlanor.watch;

import com.ixlanor.secondo.provider.login.LoginViewModel;

import kotlin.jvm.functions.Function0;

public final class WatchProvider$$ExternalSyntheticLambda15 implements Function0 {
    public final /* synthetic */ int $r8$classId;

    public /* synthetic */ WatchProvider$$ExternalSyntheticLambda15(int classId) {
        this.$r8$classId = classId;
    }

    @Override
    public final Object invoke() {
        // Id 0 reaches WatchProvider.setActivityPage$lambda$7, and every other id reaches the
        // login view model call.
        switch (this.$r8$classId) {
            case 0:
                return WatchProvider.setActivityPage$lambda$7();
            default:
                return LoginViewModel.workplaceSignIn$lambda$9();
        }
    }
}
