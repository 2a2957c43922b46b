package ru.pelraro.ui.fragments.adapter;

/**
 * Told of a click on a list item, given as its holder.
 */
public interface ClickListener<T> {
    void onItemClick(T item);
}
