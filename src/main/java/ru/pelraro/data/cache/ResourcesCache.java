package ru.pelraro.data.cache;

import android.content.res.Resources;

/**
 * Holds the application's resources for code without a context; LoggingSetup fills it at start.
 */
public final class ResourcesCache {

    private static volatile Resources resources;

    private ResourcesCache() {
    }

    public static void init(Resources appResources) {
        resources = appResources;
    }
}
