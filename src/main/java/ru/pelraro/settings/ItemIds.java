package ru.pelraro.settings;

import com.my.mail.R;

/**
 * View ids of a settings text item.
 */
public final class ItemIds {
    public static final int title = R.id.title;

    public static final int settingsDescription = R.id.settings_description;
}
