/*
 * The app supplies what the cloud client needs: AWS settings, request parameters for the
 * application and the phone, a sandbox flag, and an access token and session credentials that are
 * fetched by suspending and come back as a WatchLibResult.
 */
package com.ixlanor.watch.device

import com.ixlanor.commoncloud.AuthCredentials
import com.ixlanor.commoncloud.AwsConfig
import com.ixlanor.commoncloud.data.RequestParams
import com.ixlanor.watch.utils.WatchLibException
import com.ixlanor.watch.utils.WatchLibResult

/** What the library needs from the app to reach the cloud. */
interface CloudBackend {
    fun awsConfig(): AwsConfig
    fun getRequestParamsApplication(): RequestParams.Application
    fun getRequestParamsMobile(): RequestParams.Mobile
    suspend fun accessToken(): WatchLibResult<String, WatchLibException>
    suspend fun sessionCredentials(): WatchLibResult<AuthCredentials, WatchLibException>
    fun isSandbox(): Boolean
}
