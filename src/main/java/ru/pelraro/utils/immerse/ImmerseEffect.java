package ru.pelraro.utils.immerse;

/**
 * Whether an attachment page may hide the system and screen controls (immersed) to show its
 * content alone, and whether it does now. A disabled effect never immerses.
 */
public class ImmerseEffect {

    private final boolean enabled;
    private boolean immersed;

    private ImmerseEffect(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * For pages that keep their controls, such as files without a preview.
     */
    public static ImmerseEffect createDefault() {
        return new ImmerseEffect(false);
    }

    public static ImmerseEffect forLoading() {
        return new ImmerseEffect(false);
    }

    /**
     * A tap on an image hides or shows the controls.
     */
    public static ImmerseEffect forImage() {
        return new ImmerseEffect(true);
    }

    /**
     * In multi-window mode the system bars stay, so the image keeps its controls.
     */
    public static ImmerseEffect forMultiWindow() {
        return new ImmerseEffect(false);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isImmersed() {
        return immersed;
    }

    public void toggle() {
        setUiVisible(immersed);
    }

    public void showSystemUi(boolean show) {
        setUiVisible(show);
    }

    /**
     * Visible controls end immersion; hidden ones start it where the effect is enabled.
     */
    public void setUiVisible(boolean visible) {
        immersed = enabled && !visible;
    }
}
