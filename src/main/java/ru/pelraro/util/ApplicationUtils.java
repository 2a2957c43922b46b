package ru.pelraro.util;

import android.content.Context;

/**
 * Application-wide helpers bound to the application context; UtilsSetUp registers one.
 */
public class ApplicationUtils {

    private final Context context;

    public ApplicationUtils(Context context) {
        this.context = context.getApplicationContext();
    }
}
