/*
 * Single default theme, named "default"; no other instance can be made.
 */
package ru.pelraro.logic.design;

public final class DefaultDesign extends Theme {
    public static final DefaultDesign DEFAULT = new DefaultDesign();

    private DefaultDesign() {
        super("default");
    }
}
