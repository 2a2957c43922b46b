package ru.pelraro.settings;

import com.my.mail.R;

/**
 * Labels of a toggle item's state.
 */
public final class ToggleStrings {
    public static final int ON = R.string.settings_toggle_on;

    public static final int OFF = R.string.settings_toggle_off;
}
