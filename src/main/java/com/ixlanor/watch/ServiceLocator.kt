/*
 * Holds the process-wide platform services as lateinit properties, so reading any of them before
 * initialize throws UninitializedPropertyAccessException. initialize builds the Android
 * implementations from one Context and reads the endpoint URLs from resources. When the
 * use_stand_in_cloud flag is set, it then redirects the cloud, user-message and walk-me-home
 * endpoints to local servers. Library code depends only on the interfaces declared after the
 * object, and the private Android classes implement them over the same Context.
 */
package com.ixlanor.watch

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import com.ixlanor.commoncloud.data.ClientContext
import com.ixlanor.commoncloud.wmh.api.EndPoint
import com.ixlanor.firebase.Analytics
import com.ixlanor.logger.logFile
import com.ixlanor.secondo.R
import com.ixlanor.stubs.cloud.StandInCloud
import com.ixlanor.stubs.wmh.WalkMeHomeServer
import com.ixlanor.watch.device.CloudBackend
import com.ixlanor.watch.device.DateFormatter
import com.ixlanor.watch.device.StorageFactory
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.MutableStateFlow

/** The platform services the watch library reads; the app sets them up once at start. */
object ServiceLocator {
    lateinit var storageFactory: StorageFactory
    lateinit var scope: CoroutineScope
    lateinit var platformBackend: PlatformBackend
    lateinit var stringsBackend: StringsBackend
    lateinit var cloudBackend: CloudBackend
    lateinit var analytics: Analytics
    lateinit var networkBackend: NetworkBackend
    /** Where the user messages are fetched from; empty for the service's own hosts. */
    var userMessageApiUrl = ""
    /** Where the AWS calls and customer-support tickets go; empty for the services' own hosts. */
    var cloudApiUrl = ""

    /** Opens the app's database of the given name, created by the schema when new. */
    lateinit var openDatabase: (name: String, schema: SqlSchema<QueryResult.Value<Unit>>) -> SqlDriver

    /**
     * Lazy, so the server is only created when the use_stand_in_cloud branch reads its url.
     */
    private val walkMeHomeServer by lazy { WalkMeHomeServer() }

    fun initialize(context: Context, scope: CoroutineScope, cloudBackend: CloudBackend, analytics: Analytics) {
        logFile = File(context.filesDir, "logs/app.log")
        storageFactory = AndroidStorageFactory(context)
        this.scope = scope
        platformBackend = AndroidPlatformBackend(context)
        stringsBackend = AndroidStringsBackend(context)
        this.cloudBackend = cloudBackend
        this.analytics = analytics
        networkBackend = AndroidNetworkBackend(context)
        userMessageApiUrl = context.getString(R.string.user_message_api_url)
        // The lambda keeps the given Context for the life of the process, and every call opens a
        // new driver on the named database file.
        openDatabase = { name, schema -> AndroidSqliteDriver(schema, context, name) }
        EndPoint.baseUrl = context.getString(R.string.wmh_api_url)
        cloudApiUrl = context.getString(R.string.cloud_api_url)
        // The resource URLs above are set first and only overwritten here, so with the flag off
        // they stay as read.
        if (context.resources.getBoolean(R.bool.use_stand_in_cloud)) {
            cloudApiUrl = StandInCloud.start(context.resources.getInteger(R.integer.stand_in_cloud_port))
            // Both URLs then point at the one local server that StandInCloud.start returns for the
            // configured port.
            userMessageApiUrl = cloudApiUrl
            // Walk me home's service is the maker's cloud too: its stand-in serves beside the cloud's.
            EndPoint.baseUrl = walkMeHomeServer.url
        }
    }
}

interface PlatformBackend {
    fun getAppVersion(): String
    fun isDebug(): Boolean
    fun getClientContext(): ClientContext
}

interface StringsBackend {
    fun brand(): String
    fun bcp47LanguageTag(): String
    fun iso8601Format(epochMillis: Long, basic: Boolean): String
    fun createDateFormatter(pattern: String): DateFormatter
}

interface NetworkBackend {
    fun isAvailable(): Boolean
    suspend fun awaitAvailable()
}

private class AndroidPlatformBackend(private val context: Context) : PlatformBackend {
    /**
     * versionName can be null on Android, in which case the version is an empty string.
     */
    override fun getAppVersion(): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    override fun isDebug(): Boolean =
        context.applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE != 0

    override fun getClientContext() = ClientContext(ClientContext.Env(platform = "Android"))
}

private class AndroidStringsBackend(private val context: Context) : StringsBackend {
    override fun brand(): String = context.getString(R.string.app_name)

    override fun bcp47LanguageTag(): String = Locale.getDefault().toLanguageTag()

    /** UTC; basic is the compact form used for request signing (20240101T120000Z). */
    override fun iso8601Format(epochMillis: Long, basic: Boolean): String {
        // T and Z are quoted literals. For example, epochMillis 0 gives 19700101T000000Z in basic
        // form and 1970-01-01T00:00:00Z otherwise.
        val pattern = if (basic) "yyyyMMdd'T'HHmmss'Z'" else "yyyy-MM-dd'T'HH:mm:ss'Z'"
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe.
        // Locale.US keeps the digits ASCII whatever the phone's locale is.
        return SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date(epochMillis))
    }

    /**
     * The locale is read on each call, so later formatters follow a change of the phone's
     * language.
     */
    override fun createDateFormatter(pattern: String): DateFormatter = AndroidDateFormatter(pattern, Locale.getDefault())
}

private class AndroidNetworkBackend(context: Context) : NetworkBackend {
    private val connectivity = context.getSystemService(ConnectivityManager::class.java)
    /**
     * Must stay declared after connectivity, because its initial value calls isConnected, which
     * reads that property.
     */
    private val available = MutableStateFlow(isConnected())

    init {
        connectivity?.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) { available.value = true }
            // Another network can still be up when one is lost, so the state is re-read instead of
            // set to false.
            override fun onLost(network: Network) { available.value = isConnected() }
        })
    }

    private fun isConnected(): Boolean = connectivity?.activeNetwork
        ?.let { connectivity.getNetworkCapabilities(it) }
        ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    /**
     * The live check covers the time before the callback first reports.
     */
    override fun isAvailable(): Boolean = available.value || isConnected()

    override suspend fun awaitAvailable() {
        // Returns at once if the flow already holds true; otherwise it suspends until a callback
        // sets it.
        available.first { it }
    }
}
