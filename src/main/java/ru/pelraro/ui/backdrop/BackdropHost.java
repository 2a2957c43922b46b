/*
 * Surface a backdrop draws into, exposing alpha, size, top offset, clearing and the underlying
 * view.
 */
package ru.pelraro.ui.backdrop;

import android.view.View;

public interface BackdropHost {

    float getAlpha();

    void setAlpha(float alpha);

    int getWidth();

    int getHeight();

    void clear();

    int getTop();

    View getView();
}
