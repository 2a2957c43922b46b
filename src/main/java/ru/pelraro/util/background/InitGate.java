/*
 * Defers work until CommonDataManager reports initialization, when the gate is enabled.
 * runWhenReady returns runIfReady's result at once if the gate is disabled or initialization is
 * done. Otherwise it registers a listener that later calls onReady, and returns runIfPending's
 * result now. BackgroundService uses this to return START_NOT_STICKY and replay onStartCommand
 * later.
 */
package ru.pelraro.util.background;

import android.content.Context;

import ru.pelraro.arbiter.ThrowingFutureObserver;
import ru.pelraro.logic.content.impl.CommonDataManager;

public class InitGate {

    public interface StartCallback<R> {
        void onReady();
        R runIfReady();
        R runIfPending();
    }

    private final boolean enabled;

    public InitGate(boolean enabled) {
        this.enabled = enabled;
    }

    public <R> R runWhenReady(Context context, final StartCallback<R> callback) {
        if (!enabled) {
            return callback.runIfReady();
        }

        CommonDataManager manager = CommonDataManager.from(context);
        if (manager.isInitialized()) {
            return callback.runIfReady();
        }

        manager.addInitializationListener(new ThrowingFutureObserver<Object>() {
            @Override
            public void onDone(Object o) {
                callback.onReady();
            }
        });
        return callback.runIfPending();
    }

}
