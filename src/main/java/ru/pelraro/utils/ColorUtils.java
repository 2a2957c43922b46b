package ru.pelraro.utils;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

public final class ColorUtils {

    private ColorUtils() {
    }

    /**
     * The colour as "#RRGGBB", for HTML templates; the alpha channel is dropped.
     */
    public static String getColorString(Context context, @ColorRes int colorRes) {
        return String.format("#%06X", ContextCompat.getColor(context, colorRes) & 0xFFFFFF);
    }
}
