package ru.pelraro.ui.fragments.adapter.adstheme;

/**
 * Styles one kind of banner holder, e.g. its colors and backgrounds.
 */
public interface AdBinder<T> {

    void bind(T holder);
}
