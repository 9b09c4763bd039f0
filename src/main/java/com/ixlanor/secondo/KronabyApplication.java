/*
 * onCreate sets up the process-wide state in a fixed order. The static context and scope are
 * assigned first, then the service locator is initialized with that scope. After that the watch is
 * started, the behaviour plugins are loaded, auth events are subscribed, and analytics is
 * launched. Both statics are null until onCreate runs.
 */
package com.ixlanor.secondo;

import android.app.Application;
import android.content.Context;

import com.ixlanor.secondo.behaviour.BehaviourPlugins;
import com.ixlanor.secondo.provider.ProviderFactory;
import com.ixlanor.secondo.provider.CloudBackendImpl;
import com.ixlanor.secondo.utils.AmplifyAnalytics;
import com.ixlanor.secondo.utils.AmplifyAuthListener;
import com.ixlanor.watch.ServiceLocator;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import kotlin.coroutines.EmptyCoroutineContext;

/** The application: holds the process-wide context and coroutine scope, set before any provider is touched. */
public class KronabyApplication extends Application {
    public static Context context;
    public static CoroutineScope scope;

    public static Context getContext() {
        return context;
    }

    public static CoroutineScope getScope() {
        return scope;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // SupervisorJob keeps one failing child coroutine from cancelling the scope and its other
        // children.
        scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getDefault()));
        ServiceLocator.INSTANCE.initialize(this, scope, new CloudBackendImpl(ProviderFactory.INSTANCE.poolIdProvider()), ProviderFactory.INSTANCE.getAnalytics());
        ProviderFactory.INSTANCE.getWatch().start();
        // Loading the plugins calls getContext(), so this has to follow the assignment of context.
        BehaviourPlugins.INSTANCE.loadAll();
        AmplifyAuthListener.INSTANCE.subscribeToAuthEvents();
        // From Java a suspend function is called by passing the continuation. Launching on the
        // scope keeps onCreate from waiting on it.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, continuation) -> AmplifyAnalytics.INSTANCE.onAppCreate(continuation));
    }
}
