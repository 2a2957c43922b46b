package ru.pelraro.ui.fragments.adapter;

/**
 * Fills or wires one kind of banner holder, e.g. its texts or its click handlers.
 */
public interface BannerItemBinder<T> {

    void bind(T holder);
}
