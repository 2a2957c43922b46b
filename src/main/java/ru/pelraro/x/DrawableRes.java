package ru.pelraro.x;

import com.my.mail.R;

/**
 * The drawable resources of the uikit views.
 */
public final class DrawableRes {
    public static final int PROMO_ICON = R.drawable.promo_icon;

    private DrawableRes() {
    }
}
