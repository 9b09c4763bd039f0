/*
 * Wraps one of three one-argument operations as a Function1. The stored $r8$classId picks the
 * operation, f$0 holds the captured receiver, and invoke's argument is cast per case. Cases 0 and
 * 2 delegate to static calls, and only case 1 does its work inline, mapping a map entry to a new
 * Entry.
 */
package com.ixlanor.watch;

import androidx.compose.ui.layout.LayoutCoordinates;

import aws.smithy.kotlin.runtime.collections.Entry;
import aws.smithy.kotlin.runtime.collections.views.MutableMultiMapView;

import com.ixlanor.secondo.screens.workout.dashboard.HealthDashboardScreenKt;
import com.ixlanor.secondo.screens.workout.dashboard.HealthOnboardingUIState;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class WatchProvider$$ExternalSyntheticLambda7 implements Function1 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ Object f$0;

    public /* synthetic */ WatchProvider$$ExternalSyntheticLambda7(int classId, Object captured) {
        this.$r8$classId = classId;
        this.f$0 = captured;
    }

    @Override
    public final Object invoke(Object argument) {
        switch (this.$r8$classId) {
            case 0:
                // The argument must be a boxed Integer. It is unboxed before the call, so a null
                // argument throws NullPointerException.
                return WatchProvider.querySleepMetric$lambda$0$lambda$52((WatchProvider) this.f$0, ((Integer) argument).intValue());
            case 1:
                Map.Entry it = (Map.Entry) argument;
                // Throws at once if the entry is null, before any key or value conversion runs.
                Intrinsics.checkNotNullParameter(it, "<destruct>");
                // The key and the value are converted separately through the view's kSrc2Dest and
                // vSrc2Dest functions. For example, an entry with key a and value b becomes
                // Entry(kSrc2Dest(a), vSrc2Dest(b)).
                return new Entry(((MutableMultiMapView) this.f$0).kSrc2Dest.invoke(it.getKey()), ((MutableMultiMapView) this.f$0).vSrc2Dest.invoke(it.getValue()));
            default:
                return HealthDashboardScreenKt.HealthPermissionsOnboarding$lambda$6((HealthOnboardingUIState) this.f$0, (LayoutCoordinates) argument);
        }
    }
}
