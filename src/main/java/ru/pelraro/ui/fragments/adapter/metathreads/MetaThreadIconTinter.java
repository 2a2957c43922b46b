package ru.pelraro.ui.fragments.adapter.metathreads;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Tints a meta-thread or category icon with one colour. Callers mutate the drawable first, so the
 * tint stays on that drawable alone.
 */
public final class MetaThreadIconTinter {

    private MetaThreadIconTinter() {
    }

    public static void tint(Drawable drawable, @ColorInt int color) {
        DrawableCompat.setTint(drawable, color);
    }
}
