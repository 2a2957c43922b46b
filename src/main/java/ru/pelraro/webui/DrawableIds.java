package ru.pelraro.webui;

import com.my.mail.R;

/**
 * Icons of the custom tab toolbar.
 */
public final class DrawableIds {
    public static final int close = R.drawable.custom_tab_close;

    public static final int share = R.drawable.custom_tab_share;
}
