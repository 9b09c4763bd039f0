/*
 * AwsApi sends signed HTTP calls to three kinds of AWS targets: REST paths on an execute-api host,
 * Lambda functions invoked by name, and S3 objects that are downloaded or uploaded. REST calls go
 * through get or postJson and Lambda calls go through postLambda. Each of these reports a call
 * event through onCloudEvent before sending, reads the response text for the debug log, and on an
 * exception reports an error event and rethrows. Request bodies are encoded and responses decoded
 * with the same lenient JSON setup. A non-empty baseUrl replaces the AWS host in every URL, while
 * the endpoint info given to the request still names the AWS host, region and service.
 */
package com.ixlanor.commoncloud

import com.ixlanor.commoncloud.data.ClientContext
import com.ixlanor.commoncloud.data.lambda.AppStatusParams
import com.ixlanor.commoncloud.data.lambda.AppStatusResponse
import com.ixlanor.commoncloud.data.lambda.FeedbackParams
import com.ixlanor.commoncloud.data.lambda.IftttSendTriggerPressParams
import com.ixlanor.commoncloud.data.lambda.IftttSendTriggerPressResponse
import com.ixlanor.commoncloud.data.lambda.IftttSetupParams
import com.ixlanor.commoncloud.data.lambda.IftttSetupResponse
import com.ixlanor.commoncloud.data.lambda.ProductInfoParams
import com.ixlanor.commoncloud.data.lambda.ProductInfoResponse
import com.ixlanor.commoncloud.data.lambda.RemoteDebugParams
import com.ixlanor.commoncloud.data.lambda.RemoteDebugResponse
import com.ixlanor.commoncloud.data.lambda.TokenStorageParams
import com.ixlanor.commoncloud.data.lambda.TokenStorageResponse
import com.ixlanor.commoncloud.data.lambda.WhoAmIParams
import com.ixlanor.commoncloud.data.lambda.WhoAmIResponse
import com.ixlanor.commoncloud.data.rest.AppEndOfLifeStatusParams
import com.ixlanor.commoncloud.data.rest.AppEndOfLifeStatusResponse
import com.ixlanor.commoncloud.data.rest.CurrentTemperatureResponse
import com.ixlanor.commoncloud.data.rest.PrivacyPolicyStatusResponse
import com.ixlanor.commoncloud.data.rest.WeatherForecastResponse
import com.ixlanor.commoncloud.data.rest.WeatherParams
import com.ixlanor.logger.debug
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.readBytes
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.serialization.kotlinx.json.json
import io.ktor.util.StringValues
import io.ktor.util.StringValuesBuilderImpl
import io.ktor.util.StringValuesImpl
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * getAuthCredentials and getIso8601Date are handed to the signing plugin as functions.
 * uploadFileToS3 also calls getAuthCredentials directly and fails when it returns null.
 * isOnSandbox picks the REST host.
 */
class AwsApi(
    val awsConfig: AwsConfig,
    val engine: HttpClientEngine,
    private val clientContext: ClientContext,
    private val getAuthCredentials: suspend () -> AuthCredentials?,
    internal val getIso8601Date: () -> String,
    private val onCloudEvent: (CloudAnalyticsEvent) -> Unit,
    private val isOnSandbox: Boolean,
    private val isDebug: Boolean,
    /** Where the calls go instead of the AWS hosts (the setting cloud_api_url); empty for AWS itself. */
    private val baseUrl: String = "",
) {

    companion object {
        /**
         * Prefixes every REST path, so the current weather path becomes "v1/weather/current".
         */
        const val API_VERSION = "v1"
    }

    /**
     * 5 * 1024 * 1024 is 5,242,880 bytes. Only uploads strictly larger than this are split, so a
     * file of exactly this size still goes as one PUT.
     */
    private val uploadInPartsSize = 5 * 1024 * 1024
    private val tag = "AwsApi"
    /**
     * One client serves every call, so the plugins below are installed once and apply to REST,
     * Lambda and S3 requests alike.
     */
    internal val client = HttpClient(engine) {
        install(ContentNegotiation) {
            json(defaultJsonConfig())
        }
        install(HttpTimeout) {
            // Thirty seconds becomes 30,000 ms. It bounds the whole request, S3 transfers
            // included.
            requestTimeoutMillis = 30.toDuration(DurationUnit.SECONDS).inWholeMilliseconds
        }
        // Logs outgoing requests as curl commands when debugging is enabled
        install("CurlLogger") {
            // Only the method and URL are printed; headers and body are left out of the curl line.
            requestPipeline.intercept(HttpRequestPipeline.Before) {
                if (isDebug) {
                    debug(tag) { "curl -X ${context.method.value} '${context.url.buildString()}'" }
                }
            }
        }
        install(Logging) {
            // Outside debug builds, Logging still runs at INFO rather than being switched off.
            level = if (isDebug) LogLevel.ALL else LogLevel.INFO
        }
        // The functions themselves are passed, not their results, so neither credentials nor date
        // are fixed when the client is built.
        install(AwsSigningPlugin) {
            credentials = getAuthCredentials
            iso8601Date = getIso8601Date
        }
    }

    /**
     * RestEndpoint is an inner class so that it can read isOnSandbox, awsConfig.region and baseUrl
     * from the enclosing AwsApi instead of taking them as arguments.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    inner class RestEndpoint(val path: String) {
        private val sandboxHostName = "api.sandbox-service.example"
        private val liveHostName = "api.live-service.example"
        private val service = "execute-api"

        /**
         * The host is chosen once, when each endpoint object is created.
         */
        private val host = if(isOnSandbox) {
            sandboxHostName
        } else {
            liveHostName
        }

        /**
         * This keeps the AWS host even when baseUrl sends the request elsewhere.
         */
        val endpoint = EndpointInfo(host, awsConfig.region, service)

        val url: String
            get() = "${baseUrl.ifEmpty { "https://$host" }}/$path"
    }

    /**
     * LambdaEndpoint is not inner, so region and baseUrl must be passed in explicitly.
     */
    class LambdaEndpoint(region: String, private val baseUrl: String = "") {
        private val lambdaService = "lambda"
        private val lambdaHost = "lambda.$region.amazonaws.com"
        val endpoint = EndpointInfo(lambdaHost, region, lambdaService)

        fun getUrl(function: String): String {
            // For region "eu-west-1" and function "AppStatus", the host is
            // lambda.eu-west-1.amazonaws.com and the path ends in
            // /functions/AppStatus/invocations. A non-empty baseUrl replaces only the scheme and
            // host.
            return "${baseUrl.ifEmpty { "https://$lambdaHost" }}/2015-03-31/functions/${function}/invocations"
        }
    }

    class S3EndPoint(bucketName: String, region: String, path: String, baseUrl: String = "") {
        private val s3Service = "s3"
        private val host = "$bucketName.s3.$region.amazonaws.com"

        val endpoint = EndpointInfo(host, region, s3Service)
        // Path style (the bucket in the path) on a replacement host.
        val url = if (baseUrl.isEmpty()) "https://$host/$path" else "$baseUrl/$bucketName/$path"
    }

    /**
     * get turns an implementation into URL query parameters, one parameter per map entry.
     */
    interface QueryParameterConvertible {
        fun toQueryParameters(): Map<String, String>
    }

    /**
     * Built once per AwsApi, because the region and baseUrl do not change after construction.
     */
    private val lambdaEndpoint: LambdaEndpoint = LambdaEndpoint(awsConfig.region, baseUrl)

    /**
     * A new Json instance is made on each call; both response decoding and setBodyAsJson use these
     * settings. Unknown response fields are ignored, and null properties are left out of encoded
     * bodies.
     */
    private fun defaultJsonConfig() = Json {
        prettyPrint = true
        ignoreUnknownKeys = true
        explicitNulls = false
    }

    /**
     * The body is read here as text for the log, and callers then read it again with body(). This
     * relies on client.get returning a response that has already been fully received.
     */
    private suspend fun get(restEndpoint: RestEndpoint, restQuery: QueryParameterConvertible? = null): HttpResponse {
        val url = restEndpoint.url
        onCloudEvent(CloudAnalyticsEvent.restCall(restEndpoint.path))
        return try {
            client.get(url) {
                restQuery?.let { api ->
                    url {
                        parameters.appendAll(api.toStringValues())
                    }
                }
                setEndpoint(restEndpoint.endpoint)
            }.also { response ->
                val responseText: String = response.bodyAsText(Charsets.UTF_8)
                restEndpoint.debug(tag) {
                    """
                        Requesting api response from $url
                        ${response.getResponseLog(responseText)}
                    """.trimIndent()
                }
            }
        } catch (e: Exception) {
            // Only exceptions thrown by the client reach here. Ktor by default returns 4xx and 5xx
            // responses normally, so those produce no error event.
            onCloudEvent(CloudAnalyticsEvent.restError(restEndpoint.path, e))
            throw e
        }
    }

    /**
     * Inline and reified so that encodeToString knows the serializer for T at the call site.
     */
    private suspend inline fun <reified T: Any> postJson(restEndpoint: RestEndpoint, restBody: T): HttpResponse {
        val url = restEndpoint.url
        onCloudEvent(CloudAnalyticsEvent.restCall(restEndpoint.path))
        return try {
            client.post(url) {
                contentType(ContentType.Application.Json)
                // The body is set as an already encoded String, with the JSON content type set
                // explicitly just before.
                setBodyAsJson(restBody)
                setEndpoint(restEndpoint.endpoint)
            }.also { response ->
                val responseText: String = response.bodyAsText(Charsets.UTF_8)
                restEndpoint.debug(tag) {
                    """
                        Posting json api request to $url
                        ${response.getResponseLog(responseText)}
                    """.trimIndent()
                }
            }
        } catch (e: Exception) {
            onCloudEvent(CloudAnalyticsEvent.restError(restEndpoint.path, e))
            throw e
        }
    }

    /**
     * Lambda calls differ from REST calls by their URL, by the Qualifier query parameter taken
     * from awsConfig.lambdaType, and by attaching the client context.
     */
    private suspend inline fun <reified T: Any> postLambda(functionName: String, body: T): HttpResponse {
        // The body is logged through its toString, not as the JSON that is actually sent.
        debug(tag) { postLambdaLog(functionName, body) }
        onCloudEvent(CloudAnalyticsEvent.lambdaCall(functionName))
        return try {
            client.post(lambdaEndpoint.getUrl(functionName)) {
                contentType(ContentType.Application.Json)
                parameter("Qualifier", awsConfig.lambdaType)
                setBodyAsJson(body)
                setEndpoint(lambdaEndpoint.endpoint)
                setClientContext(clientContext)
            }.also { response ->
                val responseText: String = response.bodyAsText(Charsets.UTF_8)
                debug(tag) { postLambdaResponseLog(functionName, responseText, response) }
            }
        } catch (e: Exception) {
            // As with REST calls, only thrown exceptions are reported; a non-success status
            // returns normally.
            onCloudEvent(CloudAnalyticsEvent.lambdaError(functionName, e))
            throw e
        }
    }

    /**
     * Encodes with the same settings the client uses to decode, so nulls are dropped from outgoing
     * bodies.
     */
    private inline fun <reified T: Any> HttpRequestBuilder.setBodyAsJson(body: T) {
        setBody(defaultJsonConfig().encodeToString(body))
    }

    // Converts the query parameters into ktor string values for the request url
    private fun QueryParameterConvertible.toStringValues(): StringValues {
        // Names stay case-sensitive; size 8 is only the builder's initial capacity.
        val builder = StringValuesBuilderImpl(size = 8, caseInsensitiveName = false)

        toQueryParameters().forEach { (key, value) ->
            builder.append(key, value)
        }
        // Each name maps to a list of values, so mapOf("lat" to "1.5", "lon" to "2") becomes
        // {lat=[1.5], lon=[2]}.
        val builtStringValues = builder.caseInsensitiveName to builder.entries().associate { it.toPair() }

        return StringValuesImpl(
            caseInsensitiveName = builtStringValues.first,
            values = builtStringValues.second,
        )
    }

    /**
     * The only REST call made with POST; the other REST calls use get.
     */
    suspend fun appEndOfLifeStatus(restBody: AppEndOfLifeStatusParams): AppEndOfLifeStatusResponse {
        return postJson(RestEndpoint("$API_VERSION/app-status/end-of-life"), restBody).body()
    }

    suspend fun appStatus(restBody: AppStatusParams): AppStatusResponse {
        return postLambda("AppStatus", restBody).body()
    }

    suspend fun currentWeather(restQuery: WeatherParams): CurrentTemperatureResponse {
        return get(RestEndpoint("$API_VERSION/weather/current"), restQuery).body()
    }

    /**
     * The method stays at the builder's default GET. The whole object is read into memory, and the
     * response is returned so that callers can check its status, since a failed download does not
     * throw. No cloud events are reported for S3 calls.
     */
    suspend fun downloadFileFromS3(path: String, bucketName: String): Pair<HttpResponse, ByteArray> {
        val s3Endpoint = S3EndPoint(bucketName, awsConfig.region, path, baseUrl)
        debug(tag) { "downloadFileFromS3 -> ${s3Endpoint.url}" }

        val builder = HttpRequestBuilder().also {
            it.url(s3Endpoint.url)
            it.contentType(ContentType.Application.Zip)
            it.setEndpoint(s3Endpoint.endpoint)
            it.setClientContext(clientContext)
            it.includeContentSha256(true)
        }

        val response = client.request(builder)
        return Pair(response, response.readBytes()).also {
            debug(tag) { "downloadFileFromS3 <- ${s3Endpoint.url} [${response.status}]" }
        }
    }

    /**
     * Only the status is used: any 2xx status gives true, and the response body is ignored.
     */
    suspend fun feedback(restBody: FeedbackParams): Boolean {
        return postLambda("Feedback", restBody).status.isSuccess()
    }

    suspend fun iftttSendTriggerPress(restBody: IftttSendTriggerPressParams): IftttSendTriggerPressResponse {
        return postLambda("Ifttt", restBody).body()
    }

    /**
     * Setup and trigger presses call the same Ifttt function and differ only by the action their
     * parameters carry.
     */
    suspend fun iftttSetup(): IftttSetupResponse {
        return postLambda("Ifttt", IftttSetupParams()).body()
    }

    suspend fun privacyPolicyStatus(): PrivacyPolicyStatusResponse {
        return get(RestEndpoint("$API_VERSION/app-status/privacy-policy")).body()
    }

    suspend fun productInfo(restBody: ProductInfoParams): ProductInfoResponse {
        return postLambda("ProductInfo", restBody).body()
    }

    suspend fun remoteDebug(restBody: RemoteDebugParams): RemoteDebugResponse {
        return postLambda("RemoteDebug", restBody).body()
    }

    suspend fun tokenStorage(restBody: TokenStorageParams): TokenStorageResponse {
        return postLambda("TokenStorage", restBody).body()
    }

    /**
     * Credentials are fetched before the size check, so a null result fails every upload with
     * IllegalArgumentException. bodyProvider receives an offset and a length; a single PUT asks
     * for offset 0 and the full size. The returned URL is the endpoint URL, not one taken from the
     * response.
     */
    suspend fun uploadFileToS3(bucketName: String, path: String, size: Long, bodyProvider: (offset: Long, length: Int) -> ByteArray?): Pair<HttpResponse, String> {
        val s3Endpoint = S3EndPoint(bucketName, awsConfig.region, path, baseUrl)
        val credentials = requireNotNull(getAuthCredentials()) { "Missing auth credentials" }

        // A size of 6,000,000 exceeds 5,242,880, so that file goes to the multipart path with 5
        // MiB parts.
        if (size > uploadInPartsSize) {
            return multipartUploadFileToS3(credentials, s3Endpoint, size, bodyProvider, uploadInPartsSize)
        }

        debug(tag) { "uploadFileToS3 -> ${s3Endpoint.url}" }

        val builder = HttpRequestBuilder().also {
            it.url(s3Endpoint.url)
            it.contentType(ContentType.Application.Zip)
            // toInt cannot overflow here, because this branch only runs when size is at most
            // 5,242,880.
            it.setBody(bodyProvider(0, size.toInt()))
            it.setClientContext(clientContext)
            it.setEndpoint(s3Endpoint.endpoint)
            it.includeContentSha256(true)
            it.method = HttpMethod.Put
        }

        val response = client.request(builder)
        return Pair(response, s3Endpoint.url).also {
            debug(tag) { "uploadFileToS3 <- ${s3Endpoint.url} [${response.status}]" }
        }
    }

    suspend fun weatherForecast(restQuery: WeatherParams): WeatherForecastResponse {
        return get(RestEndpoint("$API_VERSION/weather/forecast"), restQuery).body()
    }

    suspend fun whoAmI(restBody: WhoAmIParams): WhoAmIResponse {
        return postLambda("Whoami", restBody).body()
    }
}

/**
 * These top-level helpers only format log text and are private to this file.
 */
private fun HttpResponse.getResponseLog(text: String): String =
    "Response [$status]\n$text"

private fun postLambdaLog(function: String, body: Any): String =
    "Invoking lambda $function with $body"

private fun postLambdaResponseLog(function: String, text: String, response: HttpResponse): String =
    "Lambda $function responded [${response.status}]\n$text"
