/*
 * Holds two fixed integer constants, primaryDrawableId and secondaryDrawableId, for code that
 * refers to them by name.
 */
package ru.pelraro.fee;

public final class DrawableIds {
    public final static int primaryDrawableId = 2131231363;

    public final static int secondaryDrawableId = 2131231583;
}
