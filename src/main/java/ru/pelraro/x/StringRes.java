package ru.pelraro.x;

import com.my.mail.R;

/**
 * The string resources of the uikit views.
 */
public final class StringRes {
    public static final int PROMO_LABEL = R.string.promo_label;

    private StringRes() {
    }
}
