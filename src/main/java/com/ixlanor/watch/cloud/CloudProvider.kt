/*
 * Wraps calls on the injected AwsApi client (Lambda functions, REST endpoints, S3 transfers and
 * IFTTT actions) in suspend functions that switch to the IO dispatcher and return WatchLibResult
 * instead of throwing. Each method builds its request params from its arguments, makes one AwsApi
 * call, and wraps either the whole response or a single field of it in Success. Any Exception
 * raised inside a method's try becomes a Failure whose message is the exception's message. The two
 * S3 methods also check the HTTP status and turn any non-OK reply into a Failure carrying the
 * response body text.
 */
package com.ixlanor.watch.cloud

import com.ixlanor.commoncloud.AwsApi
import com.ixlanor.commoncloud.data.lambda.AppStatusParams
import com.ixlanor.commoncloud.data.lambda.AppStatusResponse
import com.ixlanor.commoncloud.data.lambda.FeedbackParams
import com.ixlanor.commoncloud.data.lambda.IftttSendTriggerPressParams
import com.ixlanor.commoncloud.data.lambda.IftttTrigger
import com.ixlanor.commoncloud.data.lambda.ProductInfoParams
import com.ixlanor.commoncloud.data.lambda.ProductInfoResponse
import com.ixlanor.commoncloud.data.lambda.RemoteDebugParams
import com.ixlanor.commoncloud.data.lambda.TokenStorageParams
import com.ixlanor.commoncloud.data.lambda.WhoAmIParams
import com.ixlanor.commoncloud.data.rest.AppEndOfLifeStatusParams
import com.ixlanor.commoncloud.data.rest.AppEndOfLifeStatusResponse
import com.ixlanor.commoncloud.data.rest.CurrentTemperatureResponse
import com.ixlanor.commoncloud.data.rest.PrivacyPolicyStatusResponse
import com.ixlanor.commoncloud.data.rest.WeatherForecastResponse
import com.ixlanor.commoncloud.data.rest.WeatherParams
import com.ixlanor.info.UserCategory
import com.ixlanor.logger.err
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.ioDispatcher
import com.ixlanor.watch.utils.WatchLibException
import com.ixlanor.watch.utils.WatchLibResult
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.withContext

/**
 * The only state is the awsApi passed in; no method keeps results between calls, so each call is
 * independent of the order of earlier ones.
 */
class CloudProvider(private val awsApi: AwsApi) {

    // Lambda
    suspend fun getAppStatus(params: AppStatusParams): WatchLibResult<AppStatusResponse, WatchLibException> = withContext(ioDispatcher()) {
        try {
            WatchLibResult.Success(awsApi.appStatus(params))
        } catch (e: Exception) {
            // Every method uses this same catch, so network, parsing and parameter errors all
            // reach callers as a Failure with only the message kept, not the exception type.
            WatchLibResult.Failure(WatchLibException.getDefaultErrorException(e.message))
        }
    }

    suspend fun getProductInfo(
        serialNumber: String,
        coreUnit: String,
        bucket: String,
        platform: String,
    ): WatchLibResult<ProductInfoResponse, WatchLibException> = withContext(ioDispatcher()) {
        try {
            val params = ProductInfoParams(
                serialNumber = serialNumber,
                coreUnit = coreUnit,
                bucket = bucket,
                platform = platform,
            )
            WatchLibResult.Success(awsApi.productInfo(params))
        } catch (e: Exception) {
            WatchLibResult.Failure(WatchLibException.getDefaultErrorException(e.message))
        }
    }

    suspend fun getWhoAmI(serialNumber: String): WatchLibResult<UserCategory, WatchLibException> = withContext(ioDispatcher()) {
        try {
            val params = WhoAmIParams(serialNumber = serialNumber)
            // Only the type string of the whoAmI response is used; the rest of the response is
            // dropped.
            val type = awsApi.whoAmI(params).type
            val category = UserCategory.fromIdentifier(type)

            // fromIdentifier returns null for an unknown string, and that case is reported as a
            // Failure naming the string, so a Success always holds a real UserCategory.
            if (category != null) {
                WatchLibResult.Success(category)
            } else {
                WatchLibResult.Failure(WatchLibException.getDefaultErrorException("No UserCategory matching $type"))
            }
        } catch (e: Exception) {
            WatchLibResult.Failure(WatchLibException.getDefaultErrorException(e.message))
        }
    }

    suspend fun updateToken(token: String): WatchLibResult<Boolean, WatchLibException> = withContext(ioDispatcher()) {
        try {
            val tokenStorageParams = TokenStorageParams(fcmToken = token)
            // Success carries the response's fcmTokenSet flag, so a call can succeed and still
            // hold false; callers must read the value, not only the result type.
            WatchLibResult.Success(awsApi.tokenStorage(tokenStorageParams).fcmTokenSet)
        } catch (e: Exception) {
            WatchLibResult.Failure(WatchLibException.getDefaultErrorException(e.message))
        }
    }

    /**
     * forceCrashed defaults to false and is sent as given; the returned Boolean is the response's
     * force_crash field, not an echo of the argument.
     */
    suspend fun getRemoteDebug(serialNumber: String, forceCrashed: Boolean = false): WatchLibResult<Boolean, WatchLibException> = withContext(ioDispatcher()) {
        try {
            val params = RemoteDebugParams(serialNumber = serialNumber, forceCrashed = forceCrashed)
            WatchLibResult.Success(awsApi.remoteDebug(params).force_crash)
        } catch (e: Exception) {
            WatchLibResult.Failure(WatchLibException.getDefaultErrorException(e.message))
        }
    }

    suspend fun sendFeedback(serialNumber: String, feature: String, rating: Int, comment: String): WatchLibResult<Boolean, WatchLibException> = withContext(ioDispatcher()) {
        try {
            // App version, brand and platform are read from ServiceLocator at call time inside the
            // try, so if those backends throw, the call ends as a Failure before any request is
            // sent.
            val params = FeedbackParams(
                data = FeedbackParams.Feedback(
                    user_id = serialNumber,
                    app_version = ServiceLocator.platformBackend.getAppVersion(),
                    brand = ServiceLocator.stringsBackend.brand(),
                    feature = feature,
                    rating = rating.toString(),
                    comment = comment,
                    platform = ServiceLocator.platformBackend.getClientContext().env.platform,
                ),
            )
            WatchLibResult.Success(awsApi.feedback(params))
        } catch (e: Exception) {
            WatchLibResult.Failure(WatchLibException.getDefaultErrorException(e.message))
        }
    }

    // RestAPI
    suspend fun getAppEndOfLifeStatus(params: AppEndOfLifeStatusParams): WatchLibResult<AppEndOfLifeStatusResponse, WatchLibException> = withContext(ioDispatcher()) {
        try {
            WatchLibResult.Success(awsApi.appEndOfLifeStatus(params))
        } catch (e: Exception) {
            WatchLibResult.Failure(WatchLibException.getDefaultErrorException(e.message))
        }
    }

    suspend fun getCurrentTemperature(params: WeatherParams): WatchLibResult<CurrentTemperatureResponse, WatchLibException> = withContext(ioDispatcher()) {
        try {
            WatchLibResult.Success(awsApi.currentWeather(params))
        } catch (e: Exception) {
            WatchLibResult.Failure(WatchLibException.getDefaultErrorException(e.message))
        }
    }

    suspend fun getWeatherForecast(params: WeatherParams): WatchLibResult<WeatherForecastResponse, WatchLibException> = withContext(ioDispatcher()) {
        try {
            WatchLibResult.Success(awsApi.weatherForecast(params))
        } catch (e: Exception) {
            WatchLibResult.Failure(WatchLibException.getDefaultErrorException(e.message))
        }
    }

    suspend fun getPrivacyPolicy(): WatchLibResult<PrivacyPolicyStatusResponse, WatchLibException> = withContext(ioDispatcher()) {
        try {
            WatchLibResult.Success(awsApi.privacyPolicyStatus())
        } catch (e: Exception) {
            WatchLibResult.Failure(WatchLibException.getDefaultErrorException(e.message))
        }
    }

    //  S3
    suspend fun download(bucket: String, s3Url: String): WatchLibResult<ByteArray, WatchLibException> = withContext(ioDispatcher()) {
        try {
            // downloadFileFromS3 returns the HTTP response together with the bytes, which lets the
            // status be checked before the bytes are trusted.
            val (response, bytes) = awsApi.downloadFileFromS3(path = s3Url, bucketName = bucket)
            // Only exactly 200 counts as success; any other status, including other 2xx codes such
            // as 206, falls through to Failure.
            if (response.status == HttpStatusCode.OK) {
                WatchLibResult.Success(bytes)
            } else {
                // bodyAsText reads the error body as the failure message; if that read throws, the
                // catch below turns it into a Failure with the read error's message instead.
                WatchLibResult.Failure(
                    WatchLibException.getDefaultErrorException(response.bodyAsText()),
                )
            }
        } catch (e: Exception) {
            WatchLibResult.Failure(WatchLibException.getDefaultErrorException(e.message))
        }
    }

    // IFTTT
    suspend fun setupIfttt(): WatchLibResult<String, WatchLibException> = withContext(ioDispatcher()) {
        try {
            // Only the url field of the setup response is returned; the caller gets a String
            // rather than the response object.
            WatchLibResult.Success(awsApi.iftttSetup().url)
        } catch (e: Exception) {
            WatchLibResult.Failure(WatchLibException.getDefaultErrorException(e.message))
        }
    }

    suspend fun sendIftttTriggerPress(trigger: IftttTrigger, latitude: Double?, longitude: Double?): WatchLibResult<Boolean, WatchLibException> = withContext(ioDispatcher()) {
        try {
            // The trigger is sent by its value; latitude and longitude pass through unchanged and
            // may be null when no location is known.
            val params = IftttSendTriggerPressParams(type = trigger.value, longitude = longitude, latitude = latitude)
            WatchLibResult.Success(awsApi.iftttSendTriggerPress(params).iftttAppletTriggered)
        } catch (e: Exception) {
            WatchLibResult.Failure(WatchLibException.getDefaultErrorException(e.message))
        }
    }

    /**
     * bufferSupplier is handed unchanged to uploadFileToS3 along with fileLength; by its signature
     * it takes a start offset and a length and must return that many bytes of the file.
     */
    suspend fun uploadDeviceCrash(filename: String, fileLength: Long, bufferSupplier: (start: Long, length: Int) -> ByteArray): WatchLibResult<String, WatchLibException> = withContext(ioDispatcher()) {
        try {
            // The target bucket comes from the client's config rather than from the caller, so
            // every crash upload goes to the same crashBucket.
            val crashBucket = awsApi.awsConfig.crashBucket
            val (response, filepath) = awsApi.uploadFileToS3(crashBucket, filename, fileLength, bufferSupplier)
            // As in download, only status 200 counts; on success the path returned by the upload
            // is passed back so callers can refer to the stored file.
            if (response.status == HttpStatusCode.OK) {
                WatchLibResult.Success(filepath)
            } else {
                WatchLibResult.Failure(WatchLibException.getDefaultErrorException(response.bodyAsText()))
            }
        } catch (e: Exception) {
            // This is the only method that logs before converting the exception, using tag "w" and
            // source "AwsApi" with the full throwable.
            err("w", "AwsApi", throwable = e)
            WatchLibResult.Failure(WatchLibException.getDefaultErrorException(e.message))
        }
    }
}
