package ru.pelraro.utils.init;

import android.content.Context;

import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * Starts the app's mail data once a screen needs it: the data manager is made (it is registered
 * lazily), which starts loading the accounts; later calls find it started.
 */
public final class AppInitializer {

    private static volatile AppInitializer instance;

    private final Context context;
    private volatile boolean started;

    private AppInitializer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AppInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (AppInitializer.class) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }
        return instance;
    }

    public void ensureStarted() {
        if (!started) {
            CommonDataManager.from(context);
            started = true;
        }
    }
}
