/*
 * Turns the platform's listener callbacks into an Rx stream. Each subscription looks up the
 * location service and a provider, registers its own listener on the main looper and ties removal
 * of that listener to disposal. A missing service, no qualifying provider, or a SecurityException
 * from the request ends the stream with an error before any location.
 */
package com.vk.location.providers

import android.annotation.SuppressLint
import android.content.Context
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import com.vk.location.LocationRequestConfig
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * Location updates from the platform LocationManager, from its best enabled fine provider. The
 * stream completes after config.numUpdates fixes (when above 0) and stops the updates when
 * disposed.
 */
class LocationManagerObservableOnSubscribe(
    private val context: Context,
    private val config: LocationRequestConfig
) : ObservableOnSubscribe<Location> {

    @SuppressLint("MissingPermission")
    override fun subscribe(emitter: ObservableEmitter<Location>) {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        if (locationManager == null) {
            emitter.onError(IllegalStateException("No location manager"))
            return
        }
        // The true flag limits the choice to enabled providers; null means none meets the
        // criteria.
        val provider = locationManager.getBestProvider(Criteria().apply { accuracy = Criteria.ACCURACY_FINE }, true)
        if (provider == null) {
            emitter.onError(IllegalStateException("No enabled location provider"))
            return
        }
        val listener = object : LocationListener {
            // Counts the fixes delivered to this subscription only.
            private var received = 0

            override fun onLocationChanged(location: Location) {
                if (emitter.isDisposed) return
                emitter.onNext(location)
                received++
                if (config.numUpdates in 1..received) {
                    emitter.onComplete()
                }
            }

            @Deprecated("Deprecated in Java")
            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

            override fun onProviderEnabled(provider: String) {}

            override fun onProviderDisabled(provider: String) {}
        }
        try {
            // The main looper delivers the callbacks on the main thread, whatever thread
            // subscribes.
            locationManager.requestLocationUpdates(provider, config.minTimeMs, config.minDistanceMeters, listener, Looper.getMainLooper())
            // Set only after registration succeeds; any disposal, including the one that follows
            // onComplete, removes the listener.
            emitter.setCancellable { locationManager.removeUpdates(listener) }
        } catch (e: SecurityException) {
            emitter.onError(e)
        }
    }

    companion object Factory {
        fun createObservable(context: Context, config: LocationRequestConfig): Observable<Location> =
            Observable.create(LocationManagerObservableOnSubscribe(context, config))
    }
}
