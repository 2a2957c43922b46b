/*
 * Draws a backdrop's background and foreground onto a canvas, within set bounds and a clip
 * rectangle.
 */
package ru.pelraro.ui.backdrop;

import android.graphics.Canvas;

public interface BackdropDrawer {

    void setBounds(int l, int t, int r, int b);

    void setClip(int l, int t, int r, int b);

    void drawBackground(Canvas canvas);

    void drawForeground(Canvas canvas);
}
