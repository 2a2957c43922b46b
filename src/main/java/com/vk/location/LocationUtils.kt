/*
 * Location helpers built on Google Play Services and the platform LocationManager.
 * Current-location requests use the fused provider when Play Services reports success and the
 * platform manager otherwise. They do their work on the io scheduler and deliver results on the
 * main thread. The fast variants fall back to the last known location on timeout or error, and the
 * checked variant returns the NO_LOCATION sentinel when location is off or permission is missing.
 * The remaining members check settings and permission, ask the user to enable location, and report
 * provider changes through a broadcast receiver.
 */
package com.vk.location

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.provider.Settings

import androidx.core.content.ContextCompat

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GooglePlayServicesUtil
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task
import com.vk.location.providers.LocationManagerObservableOnSubscribe
import com.vk.location.providers.LocationUpdatesGooglePlayServicesObservableOnSubscribe

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

object LocationUtils {

    /**
     * A sentinel returned instead of null. NO_LOCATION always yields this same instance, so
     * callers can test for it by identity.
     */
    private val noLocation = Location("NO_LOCATION")
    val NO_LOCATION: Location
        get() = noLocation

    const val LOCATION_ACTION = "android.location.PROVIDERS_CHANGED"

    /**
     * The activity's onActivityResult receives the user's answer to the settings resolution dialog
     * under this request code.
     */
    const val REQUEST_CHECK_SETTINGS = 128

    /**
     * Both conditions are required, so permission alone returns false while the device location
     * setting is off.
     */
    fun canAccessLocation(context: Context): Boolean = isLocationEnabled(context) && hasLocationPermission(context)

    fun getCurrentLocationHighAccuracy(ctx: Context): Observable<Location> {
        // Both configurations are built, but only the branch chosen below uses one of them; each
        // asks for a single update.
        val singleLocReq = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setNumUpdates(1)
        val singleLocationRequestConfig = LocationRequestConfig.Factory.forSingleUpdate()

        return if (ctx == null) {
            Observable.error(Exception("Context is null"))
        } else {
            (if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(ctx) == ConnectionResult.SUCCESS) {
                LocationUpdatesGooglePlayServicesObservableOnSubscribe.Factory.createObservable(ctx, singleLocReq)
            } else {
                LocationManagerObservableOnSubscribe.Factory.createObservable(ctx, singleLocationRequestConfig)
            }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }

    /**
     * timeout swaps in the last known location if no item arrives within timeoutMs, and
     * onErrorResumeNext does the same when the high-accuracy source fails first. Both fallbacks
     * are cold and run only if subscribed.
     */
    @JvmOverloads
    fun getCurrentLocationHighAccuracyFast(ctx: Context, timeoutMs: Long = 5000L): Observable<Location> =
        getCurrentLocationHighAccuracy(ctx)
            .timeout(timeoutMs, TimeUnit.MILLISECONDS, getLastKnownLocation(ctx))
            .onErrorResumeNext(getLastKnownLocation(ctx))

    /**
     * When location cannot be accessed, this emits NO_LOCATION right away without starting any
     * request.
     */
    @JvmOverloads
    fun getCurrentLocationHighAccuracyFastWithCheck(ctx: Context, timeoutMs: Long = 5000L): Observable<Location> =
        if (canAccessLocation(ctx)) getCurrentLocationHighAccuracyFast(ctx, timeoutMs) else Observable.just(NO_LOCATION)

    /**
     * Any exception from the synchronous lookup becomes the noLocation sentinel, so this stream
     * does not error.
     */
    fun getLastKnownLocation(context: Context): Observable<Location> =
        Observable.fromCallable { getLastKnownLocationSync(context) }
            .onErrorReturnItem(noLocation)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * This blocks the calling thread while it connects to Play Services. It tries the fused last
     * location first and then scans the platform providers. It returns NO_LOCATION rather than
     * null.
     */
    fun getLastKnownLocationSync(context: Context): Location {
        if (!isLocationEnabled(context)) return NO_LOCATION

        var result: Location? = null

        val googleApiAvailability = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context)
        if (googleApiAvailability == ConnectionResult.SUCCESS) {
            val client = GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .build()
            val connectionResult = client.blockingConnect()
            if (connectionResult.isSuccess) {
                try {
                    // getLastLocation may return null, and exceptions are swallowed; either way
                    // result stays null and the platform scan below runs.
                    result = LocationServices.FusedLocationApi.getLastLocation(client)
                } catch (ignore: Exception) {
                } finally {
                    // The connected client is released even when the lookup throws.
                    client.disconnect()
                }
            }
        }

        if (result == null) {
            val locationManager: LocationManager? = (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?)
            if (locationManager != null) {
                var bestAccuracy = Float.MAX_VALUE
                var bestTime = 0L
                // Each provider is queried in turn. A provider that throws SecurityException is
                // skipped without ending the scan.
                val providers = locationManager.allProviders
                if (providers != null) {
                    for (provider in providers) {
                        try {
                            val l = locationManager.getLastKnownLocation(provider)
                            if (l != null) {
                                val accuracy = l.accuracy
                                val time = l.time

                                // The first non-null fix is taken, and later fixes replace it only
                                // if they are both newer and more accurate. For example, starting
                                // from (time 1000, accuracy 20), a fix at (2000, 30) is rejected,
                                // while one at (3000, 10) wins.
                                if (result == null ||
                                    (time > bestTime && accuracy < bestAccuracy)
                                ) {
                                    result = l
                                    bestAccuracy = accuracy
                                    bestTime = time
                                }
                            }
                        } catch (ignore: SecurityException) {
                        }

                    }
                }
            }
        }

        return result ?: NO_LOCATION
    }

    /**
     * Only fine location is checked, and any throwable counts as not granted.
     */
    fun hasLocationPermission(context: Context): Boolean = try {
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    } catch (t: Throwable) {
        false
    }

    fun isLocationEnabled(context: Context): Boolean {
        // A missing LOCATION_MODE setting is treated as off.
        val locationMode: Int = try {
            Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE)
        } catch (e: Settings.SettingNotFoundException) {
            Settings.Secure.LOCATION_MODE_OFF
        }
        return locationMode != Settings.Secure.LOCATION_MODE_OFF
    }

    /**
     * The request is never used for updates. It only describes the desired high-accuracy settings
     * to checkLocationSettings.
     */
    fun requestTurnOnDeviceLocation(activity: Activity) {
        val locationRequest = LocationRequest.create()?.apply {
            setInterval(10000L)
            setFastestInterval(5000L)
            setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        }
        val builder: LocationSettingsRequest.Builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest!!)
        val client: SettingsClient = LocationServices.getSettingsClient(activity)
        // The check is asynchronous. Only failure is handled, because success means the settings
        // already satisfy the request.
        val task: Task<LocationSettingsResponse> = client.checkLocationSettings(builder.build())

        // Let the system ask the user to turn location on when the settings can be resolved
        task.addOnFailureListener { e ->
            if (e is ResolvableApiException) {
                try {
                    // This shows the system dialog, whose result returns to the activity with
                    // REQUEST_CHECK_SETTINGS. A failure to send the intent is ignored.
                    e.startResolutionForResult(activity, REQUEST_CHECK_SETTINGS)
                } catch (ignore: IntentSender.SendIntentException) {
                }
            }
        }
    }

    @JvmOverloads
    fun showTurnOnLocationDialog(context: Context, onOpenSettings: (() -> Unit)? = null, onCancel: (() -> Unit)? = null) {
        // The positive button opens the location source settings before calling onOpenSettings.
        // The negative button only calls onCancel. Both callbacks are optional.
        AlertDialog.Builder(context)
            .setTitle(R.string.location_disabled_title)
            .setMessage(R.string.location_disabled)
            .setPositiveButton(R.string.open_settings) { _, _ ->
                context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                onOpenSettings?.invoke()
            }
            .setNegativeButton(R.string.cancel) { _, _ ->
                onCancel?.invoke()
            }
            .show()
    }

    /**
     * This receiver reports the current setting on each provider-change broadcast by rereading it
     * through isLocationEnabled, not from intent extras.
     */
    class GpsLocationReceiver(val listener: LocationModuleStateListener) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast with no action throws here instead of being ignored.
            val action: String = intent.action ?: throw(NullPointerException())
            // The whole action string must match LOCATION_ACTION. Other actions are ignored.
            if (Regex(LOCATION_ACTION).matches(action)) {
                if (isLocationEnabled(context)) listener.onTurnOn() else listener.onTurnOff()
            }
        }

        interface LocationModuleStateListener {
            fun onTurnOn()
            fun onTurnOff()
        }
    }
}
