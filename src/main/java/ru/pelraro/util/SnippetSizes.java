package ru.pelraro.util;

/**
 * The width of a snippet item and how many columns of them fit, worked out once from the screen
 * and the snippet text size.
 */
public class SnippetSizes {

    private final int itemWidth;
    private final int columnCount;

    public SnippetSizes(int itemWidth, int columnCount) {
        this.itemWidth = itemWidth;
        this.columnCount = columnCount;
    }
}
