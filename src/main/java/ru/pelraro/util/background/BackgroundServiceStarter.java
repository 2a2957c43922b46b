/*
 * Starts a service with an intent and can report completion through a CompletionCallback. With
 * startDirectly set, it calls startService and completes the callback at once. Otherwise it binds
 * through BindingServiceConnection, which completes the callback after the service has handled the
 * intent. When binding throws ReceiverCallNotAllowedException, the start is handed to a
 * StartServiceWorker work request instead.
 */
package ru.pelraro.util.background;

import android.content.Context;
import android.content.Intent;
import android.content.ReceiverCallNotAllowedException;

import ru.pelraro.march.internal.work.WorkListener;
import ru.pelraro.march.internal.work.WorkRequest;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.serialization.SerializableIntent;

@LogConfig(logLevel = Level.D, logTag = "BackgroundServiceStarter")
public class BackgroundServiceStarter {

    private final static Log logger = Log.getLog(BackgroundServiceStarter.class);

    private final boolean startDirectly;

    public BackgroundServiceStarter(boolean startDirectly) {
        this.startDirectly = startDirectly;
    }

    private void bindServiceWithCallback(Context context, Intent intent, CompletionCallback callback) throws ReceiverCallNotAllowedException {
        context.bindService(intent, new BindingServiceConnection(context, intent, callback), Context.BIND_AUTO_CREATE);
    }

    /**
     * Callbacks are optional; start passes null.
     */
    private void runCallback(CompletionCallback callback) {
        if (callback != null) {
            callback.complete();
        }
    }

    private void enqueueStartWork(Context context, Intent intent, CompletionCallback callback) {
        StartServiceWorker.Params params = new StartServiceWorker.Params();
        // The intent is wrapped in SerializableIntent so it can travel in the work request's input
        // data.
        params.setIntent(new SerializableIntent(intent));
        WorkRequest.Builder<StartServiceWorker> workRequestBuilder = new WorkRequest.Builder<>(StartServiceWorker.class, "StartServiceWorkerUniqueId");
        workRequestBuilder.setInputData(params.toData());
        WorkRequest request = workRequestBuilder.build();
        WorkListener workListener = Locator.locate(context, WorkListener.class);
        workListener.enqueue(request);
        // The callback completes as soon as the work is enqueued, not when the service later runs.
        runCallback(callback);
    }

    private void startServiceDirectly(Context context, Intent intent, CompletionCallback callback) {
        // startService gives no completion signal, so the callback runs right after the call.
        context.startService(intent);
        runCallback(callback);
    }

    public void start(Context context, Intent intent) {
        startWithCallback(context, intent, null);
    }

    public void startWithCallback(Context context, Intent intent, CompletionCallback callback) {
        if (startDirectly) {
            startServiceDirectly(context, intent, callback);
        } else {
            try {
                bindServiceWithCallback(context, intent, callback);
            } catch (ReceiverCallNotAllowedException ex) {
                // bindService throws this when it is called with a broadcast receiver's context.
                logger.w("Unable to bind service from broadcast receiver", ex);
                enqueueStartWork(context, intent, callback);
            }
        }
    }
}
