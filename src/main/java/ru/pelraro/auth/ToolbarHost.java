package ru.pelraro.auth;

/**
 * An activity whose action bar its fragments may hide and show.
 */
public interface ToolbarHost {

    void hideActionBar();

    void showActionBar();
}
