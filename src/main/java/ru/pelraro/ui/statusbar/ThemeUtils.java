package ru.pelraro.ui.statusbar;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;

/**
 * What the current theme of a context says about its colors and status bar.
 */
public final class ThemeUtils {

    private ThemeUtils() {
    }

    /**
     * The theme's android:isLightTheme; false when the theme does not set it.
     */
    public static boolean isLightTheme(Context context) {
        return readBoolean(context, android.R.attr.isLightTheme);
    }

    /**
     * The theme's android:windowTranslucentStatus.
     */
    public static boolean hasTranslucentTheme(Context context) {
        return readBoolean(context, android.R.attr.windowTranslucentStatus);
    }

    public static boolean isNightMode(Context context) {
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    private static boolean readBoolean(Context context, int attr) {
        TypedArray values = context.obtainStyledAttributes(new int[]{attr});
        try {
            return values.getBoolean(0, false);
        } finally {
            values.recycle();
        }
    }
}
