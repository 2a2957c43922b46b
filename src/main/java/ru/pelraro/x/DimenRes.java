/*
 * Holds the dimen resource ids of the promo view's paddings; each field is an id only, and turning
 * it into pixels needs Resources.
 */
package ru.pelraro.x;

import com.my.mail.R;

/**
 * The dimen resources of the uikit views.
 */
public final class DimenRes {
    public static final int PROMO_PADDING_START = R.dimen.promo_padding_start;
    public static final int PROMO_PADDING_END = R.dimen.promo_padding_end;
    public static final int PROMO_PADDING_VERTICAL = R.dimen.promo_padding_vertical;
    public static final int PROMO_DRAWABLE_PADDING = R.dimen.promo_drawable_padding;

    /**
     * The private constructor keeps the class a holder of constants with no instances.
     */
    private DimenRes() {
    }
}
