package ru.pelraro.imageloader;

/**
 * The background picture of a theme, by the uri it was loaded from.
 */
public class BackgroundImage {

    private final String uri;

    public BackgroundImage(String uri) {
        this.uri = uri;
    }
}
