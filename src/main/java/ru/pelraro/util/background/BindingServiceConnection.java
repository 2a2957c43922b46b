/*
 * Binds to a service, hands it the intent once connected, and completes the callback when the work
 * is done or the connection fails, unbinding itself in the done and failed cases. releaseCallback
 * is synchronized and clears the field, so whichever event comes first completes the callback and
 * later events do nothing.
 */
package ru.pelraro.util.background;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public class BindingServiceConnection implements ServiceConnection {

    private final Context context;
    private final Intent intent;

    private CompletionCallback callback;

    public BindingServiceConnection(Context context, Intent intent, CompletionCallback callback) {
        this.context = context;
        this.intent = intent;
        this.callback = callback;
    }

    private synchronized void releaseCallback() {
        if (callback != null) {
            callback.complete();
            callback = null;
        }
    }

    @Override
    public void onBindingDied(ComponentName name) {
        context.unbindService(this);
        releaseCallback();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Any other binder starts nothing; the service is then unbound and the callback completes.
        if (service instanceof BackgroundServiceBinder) {
            BackgroundServiceBinder binder = (BackgroundServiceBinder) service;
            binder.startWithCallback(intent, new CompletionCallback() {
                @Override
                public void complete() {
                    // Runs once the service has finished the intent; the connection is ended
                    // before the caller is told the work is done.
                    context.unbindService(BindingServiceConnection.this);
                    releaseCallback();
                }
            });
        } else {
            context.unbindService(this);
            releaseCallback();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The connection stays bound here, but the callback still completes so the caller is not
        // left waiting.
        releaseCallback();
    }
}
