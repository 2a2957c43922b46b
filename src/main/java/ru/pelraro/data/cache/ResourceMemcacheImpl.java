package ru.pelraro.data.cache;

import android.content.res.Configuration;

/**
 * The screen resources are made for: densityName names the screen size class of a configuration
 * as the themes' images are given for it (small, normal, large, xlarge; "undefined" for none).
 */
public final class ResourceMemcacheImpl {

    private ResourceMemcacheImpl() {
    }

    public static String densityName(Configuration configuration) {
        return new String[] {"undefined", "small", "normal", "large", "xlarge"}
                [configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK];
    }
}
