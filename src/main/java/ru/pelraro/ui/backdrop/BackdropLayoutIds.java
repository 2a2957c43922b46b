/*
 * Holds the view id of the curtain layout used for the backdrop.
 */
package ru.pelraro.ui.backdrop;

public final class BackdropLayoutIds {
    public final static int layoutId = R.id.curtain;
}
