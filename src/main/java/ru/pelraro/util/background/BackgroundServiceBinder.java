/*
 * Lets a bound client start the service with an intent and be called back once that intent has
 * been handled.
 */
package ru.pelraro.util.background;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackgroundServiceBinder extends Binder {

    private final Map<Intent, CompletionCallback> pendingCallbacks = new ConcurrentHashMap<>();
    private final Service service;

    public BackgroundServiceBinder(Service service) {this.service = service;}

    public void startWithCallback(Intent intent, CompletionCallback callback) {
        // Registered before the start call, so finishIntent can find it; keys match by instance,
        // since Intent does not override equals.
        pendingCallbacks.put(intent, callback);
        service.onStartCommand(intent, 0, -1);
    }

    void finishIntent(Intent intent) {
        CompletionCallback callback = pendingCallbacks.remove(intent);
        if (callback != null) {
            callback.complete();
        }
    }
}
