/*
 * Gives a ResourceProvider that reads integers from the application context's resources at each
 * call.
 */
package ru.pelraro.utils;

import android.content.Context;

/**
 * Resource providers over a context's resources.
 */
public final class ResourceProviders {

    private ResourceProviders() {
    }

    public static ResourceProvider from(Context context) {
        // The captured context is the application one, not the one passed in.
        final Context appContext = context.getApplicationContext();
        return new ResourceProvider() {
            @Override
            public int getInteger(int resId) {
                return appContext.getResources().getInteger(resId);
            }
        };
    }
}
