/*
 * Receives each frame's animated fraction together with whether the bar is showing or hiding.
 */
package ru.pelraro.ui.bottombar;

public interface AnimationProgressListener {
    void onAnimationProgress(float fraction, AnimationType animationType);
}
