/*
 * Routes by classId: 0 hands a Function1 to FitnessQueries.callbackLambda52, and any other value
 * hands a Ktor ContentNegotiationConfig to the UserMessageHttpClient basicKtorClient helper.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.provider.usercommunication.UserMessageHttpClient
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig

public class FitnessQueriesExternalSyntheticLambda52(
    // Selects which of the merged lambdas runs.
    public val classId: Int,
) : Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any? {
        return when (classId) {
            0 -> FitnessQueries.callbackLambda52(o as Function1<*, *>)
            else -> UserMessageHttpClient.`basicKtorClient$lambda$1`(o as ContentNegotiationConfig)
        }
    }
}
