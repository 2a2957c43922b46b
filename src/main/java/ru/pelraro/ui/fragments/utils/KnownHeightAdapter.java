package ru.pelraro.ui.fragments.utils;

/**
 * An adapter that knows the height of each of its items before they are laid out.
 */
public interface KnownHeightAdapter {

    int getItemHeight(int position);
}
