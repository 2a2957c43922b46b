package ru.pelraro.webui;

/**
 * Animations of the custom tab opening and closing.
 */
public final class AnimIds {
    public static final int openEnter = android.R.anim.fade_in;

    public static final int openExit = android.R.anim.fade_out;

    public static final int closeEnter = android.R.anim.fade_in;

    public static final int closeExit = android.R.anim.fade_out;
}
