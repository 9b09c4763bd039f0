/*
 * Fetches the Cognito id first, then passes it to the Firebase token service so it can refresh its
 * token when needed.
 */
package com.ixlanor.secondo.screens

import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.utils.AmplifyApi

internal suspend fun refreshFirebaseToken() {
    val instanceIdTokenService = ProviderFactory.getKronabyFirebaseInstanceIdService()
    val initAwsResult = AmplifyApi.getCognitoId()

    instanceIdTokenService.refreshTokenIfNeeded(initAwsResult)
}
