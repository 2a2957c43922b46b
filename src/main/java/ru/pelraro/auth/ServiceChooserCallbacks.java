package ru.pelraro.auth;

/**
 * The sign-in screen that may open the chooser of mail services.
 */
public interface ServiceChooserCallbacks {

    /**
     * Opens the service chooser when the screen is to start with it; true when it did.
     */
    boolean shouldShowServiceChooser();

    /**
     * False while fragments are to change without transition animations.
     */
    boolean isAnimationEnabled();
}
