package ru.pelraro.data.cache;

import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * The screen density resources are made for: densityName names the density bucket of a
 * configuration as resource folders do (mdpi, hdpi, xhdpi, xxhdpi, xxxhdpi).
 */
public final class ResourceMemcacheImpl {

    private ResourceMemcacheImpl() {
    }

    public static String densityName(Configuration configuration) {
        int dpi = configuration.densityDpi;
        if (dpi <= DisplayMetrics.DENSITY_MEDIUM) {
            return "mdpi";
        } else if (dpi <= DisplayMetrics.DENSITY_HIGH) {
            return "hdpi";
        } else if (dpi <= DisplayMetrics.DENSITY_XHIGH) {
            return "xhdpi";
        } else if (dpi <= DisplayMetrics.DENSITY_XXHIGH) {
            return "xxhdpi";
        }
        return "xxxhdpi";
    }
}
