/*
 * Function1 with two bodies chosen by classId. With 0, it forwards a Function1 to FitnessQueries.
 * With any other value, it sets up a Ktor client plugin by registering an AfterReceiveHook handler
 * that carries the builder and the configured responseHandler.
 */
package com.ixlanor.watch.fitness

import io.ktor.client.plugins.api.ClientPluginBuilder
import io.ktor.client.plugins.observer.AfterReceiveHook
import io.ktor.client.plugins.observer.ResponseObserverConfig
import io.ktor.client.plugins.observer.`ResponseObserverKt$ResponseObserver$2$1`

class FitnessQueriesLambda34(val classId: Int) : Function1<Any?, Any?> {
  // Several lambdas share this class; classId selects the body to run.
  @Suppress("UNCHECKED_CAST")
  override fun invoke(scope: Any?): Any? {
    return when (classId) {
      0 -> FitnessQueries.`$r8$lambda$vpY2Q58hPR_cHIXKgiDpjOA4oe8`(scope as Function1<*, *>)
      else -> {
        // The type argument of this cast is not checked at run time, hence the suppression above.
        val builder = scope as ClientPluginBuilder<ResponseObserverConfig>
        // The handler is read once, at setup, and kept by the hook object built below.
        val responseHandler = builder.pluginConfig.responseHandler
        builder.on(AfterReceiveHook,
            `ResponseObserverKt$ResponseObserver$2$1`(builder, responseHandler, null))
        // Unit is returned because the when expression needs a value from this branch.
        Unit
      }
    }
  }
}
