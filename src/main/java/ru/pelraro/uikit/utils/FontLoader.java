package ru.pelraro.uikit.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads typefaces from the app's assets once and keeps them. A font that cannot be loaded gives
 * null, so the view keeps its default typeface.
 */
public final class FontLoader {

    private static final Map<String, Typeface> sCache = new HashMap<>();

    private FontLoader() {
    }

    /**
     * @param assetPath path under the assets folder, e.g. "fonts/Roboto-Medium.ttf"
     */
    public static synchronized Typeface getTypeface(Context context, String assetPath) {
        if (sCache.containsKey(assetPath)) {
            return sCache.get(assetPath);
        }
        Typeface typeface;
        try {
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), assetPath);
        } catch (RuntimeException e) {
            typeface = null;
        }
        sCache.put(assetPath, typeface);
        return typeface;
    }

    public static Typeface load(Context context, String assetPath) {
        return getTypeface(context, assetPath);
    }
}
