/*
 * Keeps the listeners to notify when the common data manager is released or becomes ready, and
 * offers a helper to open that manager. Both lists are copy-on-write, so listeners may be added
 * during a notification; the loop iterates the snapshot taken when it began.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.utils.Locator;

public class ManagerListeners {
    private final CopyOnWriteArrayList<ReleaseListener> releaseListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<ManagerReadyListener> readyListeners = new CopyOnWriteArrayList<>();

    public static MailContentManager openManager(Context context) {
        CommonDataManager manager = CommonDataManager.from(context);
        // Acquires the manager before returning it, so callers get it already acquired.
        manager.acquire();
        return manager;
    }

    public static ManagerListeners getInstance(Context context) {
        // Resolved through the Locator for this context rather than constructed here.
        return Locator.from(context).locate(ManagerListeners.class);
    }

    void notifyRelease() {
        for (ReleaseListener releaseListener : releaseListeners) {
            releaseListener.onRelease();
        }
    }

    public void notifyManagerReady(CommonDataManager manager) {
        for (ManagerReadyListener readyListener : readyListeners) {
            readyListener.onManagerReady(manager);
        }
    }

    public void addReleaseListener(ReleaseListener releaseListener) {
        releaseListeners.add(releaseListener);
    }

    public interface ReleaseListener {
        void onRelease();
    }

    public interface ManagerReadyListener {
        void onManagerReady(CommonDataManager manager);
    }
}
