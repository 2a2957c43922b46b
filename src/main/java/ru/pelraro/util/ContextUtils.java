package ru.pelraro.util;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The locatable holder of the application context that ContextUtilsProviderSetup registers.
 */
public class ContextUtils {

    private final Context context;

    public ContextUtils(Context context) {
        this.context = context;
    }

    /**
     * A context that reads the given one's resources (its locale and theme) without holding on to
     * it as an activity.
     */
    public static Context wrap(Context context) {
        return new ContextWrapper(context);
    }
}
