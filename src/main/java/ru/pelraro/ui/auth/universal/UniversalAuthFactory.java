/*
 * Hands out a new DefaultAuthDesignResolver as the UniversalAuthView on every create call.
 */
package ru.pelraro.ui.auth.universal;

public final class UniversalAuthFactory {
    public UniversalAuthView create() {
        return new DefaultAuthDesignResolver();
    }
}
