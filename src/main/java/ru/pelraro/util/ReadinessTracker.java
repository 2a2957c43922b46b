package ru.pelraro.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Ready (for the analytics loggers and the deferred third-party start) from the first time one of
 * the application's activities comes to the foreground; its listeners hear it once, on the main
 * thread.
 */
public class ReadinessTracker implements Application.ActivityLifecycleCallbacks {

    public interface ForegroundListener {
        void onReady();
    }

    /**
     * A listener that hears readiness as onLoggerReady.
     */
    public interface ReadinessListener extends ForegroundListener {
        void onLoggerReady();

        @Override
        default void onReady() {
            onLoggerReady();
        }
    }

    private final List<ForegroundListener> listeners = new ArrayList<>();
    private boolean ready;

    public boolean isReady() {
        return ready;
    }

    public void addListener(ForegroundListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ForegroundListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (ready) {
            return;
        }
        ready = true;
        // A copy, as listeners remove themselves when they hear it.
        for (ForegroundListener listener : new ArrayList<>(listeners)) {
            listener.onReady();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
