// Stand-in for the app's remote configuration, which Firebase Remote Config serves from the maker's project
// (it needs Google Play services and the project's Firebase configuration, which can't be had here): nothing
// is fetched, so every remote value is unset and the callers use their defaults.
package com.ixlanor.secondo.app

import android.content.Context
import com.ixlanor.watch.ServiceLocator

class RemoteConfigController private constructor() {
    class AppConfigAwsParams(val region: String? = null, val lambdaType: String? = null, val s3UploadDeviceCrashBucket: String? = null)

    val appConfigAwsParams = AppConfigAwsParams()

    /** The customer-support service: unset remotely, so the address of the setting cloud_api_url (or the cloud stand-in). */
    val customerSupportUrl: String get() = ServiceLocator.cloudApiUrl
    val customerSupportWebCode: String = ""

    companion object {
        private val instance = RemoteConfigController()

        fun getInstance(context: Context): RemoteConfigController = instance
    }
}
