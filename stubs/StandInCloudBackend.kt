// Stand-in for the signed-in cloud account (Cognito sign-in and AWS credentials, which need the maker's
// pools and these machines can't reach): the sandbox configuration, and no sign-in, so every request
// for a token or credentials fails as it does while signed out.
package com.ixlanor.stubs

import android.os.Build
import com.ixlanor.commoncloud.AuthCredentials
import com.ixlanor.commoncloud.AwsConfig
import com.ixlanor.commoncloud.data.RequestParams
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.device.CloudBackend
import com.ixlanor.watch.utils.WatchLibException
import com.ixlanor.watch.utils.WatchLibResult

class StandInCloudBackend : CloudBackend {
    override fun awsConfig() = AwsConfig(region = "eu-west-1", lambdaType = "STABLE", crashBucket = "sandbox-device-crash-bucket")

    override fun getRequestParamsApplication() =
        RequestParams.Application(packageId = "com.ixlanor.secondo", buildType = "debug", buildNumber = "0", version = ServiceLocator.platformBackend.getAppVersion(), buildCreated = "")

    override fun getRequestParamsMobile() =
        RequestParams.Mobile(manufacturer = Build.MANUFACTURER, model = Build.MODEL, platform = "android", platformVersion = Build.VERSION.RELEASE)

    override suspend fun accessToken(): WatchLibResult<String, WatchLibException> =
        WatchLibResult.Failure(WatchLibException.noTokenAvailableException)

    override suspend fun sessionCredentials(): WatchLibResult<AuthCredentials, WatchLibException> =
        WatchLibResult.Failure(WatchLibException.missingCredentialsException)

    override fun isSandbox() = true
}
