package ru.pelraro.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Ready for the analytics loggers from the first time one of the application's activities comes
 * to the foreground; its listeners hear it once, on the main thread.
 */
public class ReadinessTracker implements Application.ActivityLifecycleCallbacks {

    public interface ReadinessListener {
        void onLoggerReady();
    }

    private final List<ReadinessListener> listeners = new ArrayList<>();
    private boolean ready;

    public boolean isReady() {
        return ready;
    }

    public void addListener(ReadinessListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ReadinessListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (ready) {
            return;
        }
        ready = true;
        // A copy, as listeners remove themselves when they hear it.
        for (ReadinessListener listener : new ArrayList<>(listeners)) {
            listener.onLoggerReady();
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
