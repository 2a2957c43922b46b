package ru.pelraro.ui;

/**
 * Color resource ids of the default gradient, top to bottom.
 */
public final class ColorRes {
    public final static int gradientTop = R.color.gradient_top;
    public final static int gradientMiddle = R.color.gradient_middle;
    public final static int gradientBottom = R.color.gradient_bottom;
}
