/*
 * Supplies the watch library's CloudBackend with AWS settings, fixed app and device request
 * metadata, and auth material from Amplify's Cognito session. awsConfig merges remote config with
 * sandbox fallbacks. accessToken and sessionCredentials wrap Amplify lookups in WatchLibResult, so
 * auth errors become a Failure carrying noTokenAvailableException.
 */
package com.ixlanor.secondo.provider

import android.os.Build
import com.amplifyframework.auth.AWSTemporaryCredentials
import com.amplifyframework.auth.cognito.AWSCognitoAuthSession
import com.amplifyframework.kotlin.core.Amplify
import com.ixlanor.commoncloud.AuthCredentials
import com.ixlanor.commoncloud.AwsConfig
import com.ixlanor.commoncloud.data.RequestParams
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.app.RemoteConfigController
import com.ixlanor.secondo.utils.AmplifyApi
import com.ixlanor.watch.device.CloudBackend
import com.ixlanor.watch.utils.WatchLibException
import com.ixlanor.watch.utils.WatchLibResult

class CloudBackendImpl(
    private val poolIdProvider: PoolIdProvider,
) : CloudBackend {

    override fun awsConfig(): AwsConfig {
        val sandbox = ProviderFactory.getPoolIdProvider().isOnSandbox
        val remoteConfig = RemoteConfigController.getInstance(KronabyApplication.context).appConfigAwsParams
        val region = remoteConfig.region
        val lambdaType = remoteConfig.lambdaType
        val bucket = remoteConfig.s3UploadDeviceCrashBucket

        // Incomplete remote config or sandbox pool: use the sandbox defaults
        return if (region != null && lambdaType != null && bucket != null && !sandbox) {
            // Used only when all three remote values are present and the pool is not the sandbox;
            // for example, a null bucket alone sends the call to the else branch.
            AwsConfig(region, lambdaType, bucket)
        } else {
            // The fallback still keeps a remote lambdaType when one exists, so only region and
            // bucket are forced to fixed values.
            AwsConfig(
                region = "eu-west-1",
                lambdaType = remoteConfig.lambdaType ?: "STABLE",
                crashBucket = "sandbox-kronaby-device-crash-bucket",
            )
        }
    }

    override fun getRequestParamsApplication() = RequestParams.Application(
        packageId = "com.festina.watch",
        buildType = "release",
        buildNumber = "301200502",
        version = "12.5.2",
        buildCreated = ""
    )
    /**
     * Device fields are read from android.os.Build each time this is called.
     */
    override fun getRequestParamsMobile() = RequestParams.Mobile(
        manufacturer = Build.BRAND,
        model = Build.MODEL,
        platform = "Android",
        platformVersion = Build.VERSION.RELEASE
    )

    override suspend fun accessToken(): WatchLibResult<String, WatchLibException> {
        // A failed or null token result maps to a Failure instead of throwing.
        return AmplifyApi.getCognitoToken().getOrNull()?.let {
            WatchLibResult.Success(it)
        } ?: WatchLibResult.Failure(WatchLibException.noTokenAvailableException)
    }

    override suspend fun sessionCredentials(): WatchLibResult<AuthCredentials, WatchLibException> {
        // Any exception from the session lookup returns a Failure, including a failed cast to
        // AWSCognitoAuthSession.
        val session = try {
            AmplifyApi.getAuthSession(Amplify.Auth) as AWSCognitoAuthSession
        } catch (e: Exception) {
            return WatchLibResult.Failure(WatchLibException.noTokenAvailableException)
        }
        // This cast and the value read sit outside the try, so an error here propagates to the
        // caller instead of becoming a Failure.
        val credentials = session.awsCredentialsResult.value as AWSTemporaryCredentials

        return WatchLibResult.Success(
            AuthCredentials(
                credentials.accessKeyId,
                credentials.secretAccessKey,
                credentials.sessionToken
            )
        )
    }

    /**
     * Reads the constructor's provider, whereas awsConfig queries ProviderFactory for its sandbox
     * flag.
     */
    override fun isSandbox(): Boolean = poolIdProvider.isOnSandbox
}
