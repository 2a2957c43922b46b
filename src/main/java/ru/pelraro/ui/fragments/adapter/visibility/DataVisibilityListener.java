package ru.pelraro.ui.fragments.adapter.visibility;

/**
 * Told when a list's data becomes visible on screen or hidden.
 */
public interface DataVisibilityListener {

    void onDataVisibilityChanged(boolean visible);
}
