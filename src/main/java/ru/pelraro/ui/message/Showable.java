package ru.pelraro.ui.message;

/**
 * Something that can be shown to the user.
 */
public interface Showable {
    void show();

    default void show2() {
        show();
    }
}
