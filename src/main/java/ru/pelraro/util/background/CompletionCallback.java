package ru.pelraro.util.background;

/**
 * Told once a started intent has been handled.
 */
public interface CompletionCallback {
    void complete();
}
