package ru.pelraro.portal.kit;

/**
 * Fonts of the portal kit screens.
 */
public final class FontIds {
    public static final int bold = R.font.vk_roboto_medium;

    public static final int regular = R.font.vk_roboto_regular;
}
