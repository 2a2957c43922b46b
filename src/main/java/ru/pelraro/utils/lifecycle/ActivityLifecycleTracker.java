/*
 * Adds queries and foreground listeners to the platform activity lifecycle callbacks;
 * TaskActivityTracker implements it, and SynchronizedActivityTracker wraps one behind a lock.
 */
package ru.pelraro.utils.lifecycle;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;

public interface ActivityLifecycleTracker extends Application.ActivityLifecycleCallbacks {

    /**
     * Receives the tracker's weak reference to the visible activity, which itself may be null.
     */
    interface WeakActivityFunction<T> {
        T apply(WeakReference<Activity> ref);
    }

    boolean isInBackground();

    boolean isResumed(Activity activity);

    <T> T withActivity(WeakActivityFunction<T> function);

    void addListener(TaskActivityTracker.ForegroundListener listener);

    void removeListener(TaskActivityTracker.ForegroundListener listener);

    boolean isTopActivity(Activity activity);
}
