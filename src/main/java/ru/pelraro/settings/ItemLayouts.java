package ru.pelraro.settings;

import com.my.mail.R;

/**
 * Layouts of settings items.
 */
public final class ItemLayouts {
    public static final int textItem = R.layout.settings_text_item;
}
