/*
 * Single background theme place, keyed "background"; no other instance can be made.
 */
package ru.pelraro.logic.design;

public final class BackgroundDesign extends ThemePlace {
    public static final BackgroundDesign BACKGROUND = new BackgroundDesign();

    private BackgroundDesign() {
        super("background");
    }
}
