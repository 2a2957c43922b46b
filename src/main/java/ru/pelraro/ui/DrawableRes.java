package ru.pelraro.ui;

/**
 * The layer list whose three gradient layers carry the top, middle and bottom layer ids.
 */
public final class DrawableRes {
    public final static int gradientLayers = R.drawable.gradient_layers;
}
