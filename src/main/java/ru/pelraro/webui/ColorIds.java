package ru.pelraro.webui;

import com.my.mail.R;

/**
 * Colours of the custom tab.
 */
public final class ColorIds {
    public static final int toolbar = R.color.custom_tab_toolbar;
}
