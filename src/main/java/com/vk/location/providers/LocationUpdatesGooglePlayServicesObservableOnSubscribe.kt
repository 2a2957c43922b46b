/*
 * Adapts the fused provider's callback to an Rx stream. Each subscription registers its own
 * callback on the main looper and emits every location of each batch in order, counting them
 * across batches. A failure of the returned task reaches the stream as an error unless the stream
 * is already disposed.
 */
package com.vk.location.providers

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Looper
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * Location updates from the fused provider of Play services for the given request. The stream
 * completes after the request's number of updates and stops the updates when disposed.
 */
class LocationUpdatesGooglePlayServicesObservableOnSubscribe(
    private val context: Context,
    private val request: LocationRequest
) : ObservableOnSubscribe<Location> {

    @SuppressLint("MissingPermission")
    override fun subscribe(emitter: ObservableEmitter<Location>) {
        val client = LocationServices.getFusedLocationProviderClient(context)
        val callback = object : LocationCallback() {
            private var received = 0

            override fun onLocationResult(result: LocationResult?) {
                // A null result is ignored and the callback keeps waiting.
                val locations = result?.locations ?: return
                for (location in locations) {
                    // Checked for each location, because disposal can happen partway through a
                    // batch.
                    if (emitter.isDisposed) return
                    emitter.onNext(location)
                    received++
                    if (received >= request.numUpdates) {
                        emitter.onComplete()
                        return
                    }
                }
            }
        }
        try {
            client.requestLocationUpdates(request, callback, Looper.getMainLooper())
                .addOnFailureListener { if (!emitter.isDisposed) emitter.onError(it) }
            // Any disposal, including the one that follows onComplete, removes the callback.
            emitter.setCancellable { client.removeLocationUpdates(callback) }
        } catch (e: SecurityException) {
            // Thrown when location permission is missing; the failure listener is then never
            // attached.
            emitter.onError(e)
        }
    }

    companion object Factory {
        fun createObservable(context: Context, request: LocationRequest): Observable<Location> =
            Observable.create(LocationUpdatesGooglePlayServicesObservableOnSubscribe(context, request))
    }
}
