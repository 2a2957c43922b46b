/*
 * Wraps a private TaskActivityTracker and forwards every lifecycle callback and query to it inside
 * a method synchronized on this wrapper, so at most one call runs in the tracker at a time.
 * Listener and visibility callbacks that the tracker fires run while this lock is held. Java
 * monitors are reentrant, so such a callback may call back into the wrapper on the same thread
 * without blocking.
 */
package ru.pelraro.utils.lifecycle;

import android.app.Activity;
import android.os.Bundle;

public class SynchronizedActivityTracker implements ActivityLifecycleTracker {

    /**
     * Reachable only through this wrapper, so every access to it happens under this object's lock.
     */
    private final TaskActivityTracker tracker = new TaskActivityTracker();

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        tracker.onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        tracker.onActivityDestroyed(activity);
    }

    @Override
    public synchronized void onActivityPaused(Activity activity) {
        tracker.onActivityPaused(activity);
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        tracker.onActivityResumed(activity);
    }

    @Override
    public synchronized void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        tracker.onActivitySaveInstanceState(activity, outState);
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        tracker.onActivityStarted(activity);
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        tracker.onActivityStopped(activity);
    }

    @Override
    public synchronized boolean isInBackground() {
        return tracker.isInBackground();
    }

    @Override
    public synchronized boolean isResumed(Activity activity) {
        return tracker.isResumed(activity);
    }

    @Override
    public synchronized <T> T withActivity(WeakActivityFunction<T> function) {
        // The function runs while the lock is held, and the reference it receives may be null.
        return tracker.withActivity(function);
    }

    @Override
    public synchronized void addListener(TaskActivityTracker.ForegroundListener listener) {
        tracker.addListener(listener);
    }

    @Override
    public synchronized void removeListener(TaskActivityTracker.ForegroundListener listener) {
        tracker.removeListener(listener);
    }

    @Override
    public synchronized boolean isTopActivity(Activity activity) {
        return tracker.isTopActivity(activity);
    }
}
