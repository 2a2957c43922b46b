package ru.pelraro.webui;

import com.my.mail.R;

/**
 * Sizes of the custom tab.
 */
public final class DimenIds {
    public static final int buttonSize = R.dimen.custom_tab_button_size;
}
