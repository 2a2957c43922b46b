package ru.pelraro.x;

import com.my.mail.R;

/**
 * The color resources of the uikit views.
 */
public final class ColorRes {
    public static final int PROMO_BACKGROUND = R.color.promo_background;
    public static final int PROMO_TEXT = R.color.promo_text;

    private ColorRes() {
    }
}
