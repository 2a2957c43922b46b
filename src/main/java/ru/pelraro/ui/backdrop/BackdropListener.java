/*
 * Callbacks for a backdrop panel being attached with its bottom limit, sliding, opening and
 * closing.
 */
package ru.pelraro.ui.backdrop;

import android.view.View;

public interface BackdropListener {

    public void onBackdropAttached(View panel, int backdropBottomLimit);

    public void onSlide(float slideOffset);

    public void onOpened();

    public void onClosed();
}
