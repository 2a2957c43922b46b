package ru.pelraro.logic.content;

/**
 * One image resource from the config: the resource name and the url it is loaded from.
 */
public class DrawableResEntry {
    private final String name;
    private final String url;

    public DrawableResEntry(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
