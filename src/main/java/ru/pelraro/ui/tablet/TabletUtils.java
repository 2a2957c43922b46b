package ru.pelraro.ui.tablet;

import android.content.Context;

/**
 * Tells a tablet by the smallest screen width of the given context: 600dp and up.
 */
public final class TabletUtils {

    private TabletUtils() {
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
