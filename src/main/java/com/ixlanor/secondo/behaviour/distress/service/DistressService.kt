/*
 * Foreground location service for a walk. start runs it only with fine location permission.
 * onCreate posts an ongoing notification, moves the service to the foreground with the location
 * type, and asks GPS for updates if the permission is still granted. Each location fix becomes a
 * FollowMeLocation that DistressApi sends on the application scope. onDestroy unregisters the
 * listener, and stop ends the service.
 */
package com.ixlanor.secondo.behaviour.distress.service

import android.Manifest
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import com.ixlanor.commoncloud.wmh.api.FollowMeLocation
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.distress.api.DistressApi
import com.ixlanor.secondo.utils.NotificationUtils
import kotlinx.coroutines.launch

/** Runs in the foreground during a walk and sends each new location of the phone to the safety contact. */
class DistressService : Service(), LocationListener {
    private val locationManager: LocationManager get() = getSystemService(LOCATION_SERVICE) as LocationManager

    /**
     * Only started, never bound; returning null refuses binding.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        val notification = NotificationCompat.Builder(this, NotificationUtils.channel(this))
            .setSmallIcon(R.drawable.ic_walk_me_home)
            .setContentTitle(getString(R.string.behaviour_name_wmh))
            .setContentText(getString(R.string.distress_walk_in_progress))
            .setOngoing(true)
            .build()
        // A service started with startForegroundService has to call startForeground promptly, so
        // this comes first in onCreate. The location type matches the GPS use below.
        ServiceCompat.startForeground(this, NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
        // The permission is checked again because it can be revoked between start and creation.
        // Without it the service stays in the foreground but gets no fixes.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Updates come no more often than every 10 seconds and only after the phone has moved
            // at least 10 metres.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, UPDATE_INTERVAL_MS, UPDATE_DISTANCE_M, this)
        }
    }

    override fun onLocationChanged(location: Location) {
        // latitude and longitude in degrees; accuracy in metres.
        val followMeLocation = FollowMeLocation(location.latitude, location.longitude, location.accuracy)
        // Each fix is sent in its own coroutine; updateLocation logs a failed send and returns
        // false.
        KronabyApplication.getScope().launch { DistressApi.getInstance(this@DistressService).updateLocation(followMeLocation) }
    }

    override fun onDestroy() {
        // Without removeUpdates the LocationManager would keep calling the destroyed service.
        locationManager.removeUpdates(this)
        super.onDestroy()
    }

    companion object {
        private const val NOTIFICATION_ID = 4102
        private const val UPDATE_INTERVAL_MS = 10_000L
        private const val UPDATE_DISTANCE_M = 10f

        /** Without the location permission a location service may not run in the foreground, so none starts. */
        fun start(context: Context) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) return
            ContextCompat.startForegroundService(context, Intent(context, DistressService::class.java))
        }

        /**
         * Returns stopService's result, which is false when no service was running.
         */
        fun stop(context: Context) = context.stopService(Intent(context, DistressService::class.java))
    }
}
