package ru.pelraro.uikit.view;

/**
 * The app's fonts in the order of the font attribute's values; getFont is the file name under
 * fonts/ without ".ttf".
 */
public enum Fonts {
    FONT_ROBOTO_MEDIUM("Roboto-Medium"),
    ROBOTO_REGULAR_TTF("Roboto-Regular");

    private final String font;

    Fonts(String font) {
        this.font = font;
    }

    public String getFont() {
        return font;
    }
}
