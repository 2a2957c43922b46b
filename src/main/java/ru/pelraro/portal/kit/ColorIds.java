package ru.pelraro.portal.kit;

/**
 * Colours of the portal kit screens.
 */
public final class ColorIds {
    public static final int activeItem = R.color.super_app_active_item;

    public static final int deactivatedItem = R.color.super_app_deactivated_item;
}
