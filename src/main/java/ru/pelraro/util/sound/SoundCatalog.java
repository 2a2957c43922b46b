package ru.pelraro.util.sound;

import android.media.AudioManager;

/**
 * The sounds the screens play: taps, toggles, messages and finished operations.
 */
public final class SoundCatalog {

    private static final Sound CLICK = new Sound(AudioManager.FX_KEY_CLICK);
    private static final Sound NAVIGATION = new Sound(AudioManager.FX_FOCUS_NAVIGATION_UP);
    private static final Sound COMPLETION = new Sound(AudioManager.FX_KEYPRESS_RETURN);

    private SoundCatalog() {
    }

    public static Sound getClickSound() {
        return CLICK;
    }

    public static Sound getToggleSound() {
        return CLICK;
    }

    public static Sound getFeedbackSound() {
        return NAVIGATION;
    }

    public static Sound getDefaultSound() {
        return NAVIGATION;
    }

    public static Sound completion() {
        return COMPLETION;
    }
}
