package ru.pelraro.portal.kit;

/**
 * Toolbar colours of the theme switch: background (START) and text (END), with the theme off and
 * on.
 */
public final class ThumbnailLoadCommand {
    public static final int OFF_START = R.color.portal_theme_off_background;

    public static final int OFF_END = R.color.portal_theme_off_text;

    public static final int ON_START = R.color.portal_theme_on_background;

    public static final int ON_END = R.color.portal_theme_on_text;
}
