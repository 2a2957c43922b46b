/*
 * Holds three drawable resource ids as static int constants.
 */
package ru.pelraro.portal.kit;

/**
 * Drawables of the portal kit screens.
 */
public final class DrawableIds {
    public static final int ic_app_permanent = R.drawable.ic_app_permanent;

    public static final int ic_app_chosen = R.drawable.ic_app_chosen;

    public static final int ic_app_not_chosen = R.drawable.ic_app_not_chosen;
}
