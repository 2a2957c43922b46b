package ru.pelraro.toolbar.behavior.animator;

/**
 * Told when a ToolBarAnimator shows or hides its toolbar.
 */
public interface ToolBarAnimationListener {

    void onToolBarShown();

    void onToolBarHidden();
}
