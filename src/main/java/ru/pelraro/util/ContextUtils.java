package ru.pelraro.util;

import android.content.Context;

/**
 * The locatable holder of the application context that ContextUtilsProviderSetup registers.
 */
public class ContextUtils {

    private final Context context;

    public ContextUtils(Context context) {
        this.context = context;
    }
}
