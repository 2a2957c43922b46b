package ru.pelraro.util.sound;

/**
 * A short interface sound: one of the system's AudioManager sound effects.
 */
public final class Sound {

    private final int effectType;

    Sound(int effectType) {
        this.effectType = effectType;
    }

    int getEffectType() {
        return effectType;
    }
}
