/*
 * Minimal contract for anything that can be shown or hidden.
 */
package ru.pelraro.ui.bottombar;

public interface Visibility {

    void show();

    void hide();
}
