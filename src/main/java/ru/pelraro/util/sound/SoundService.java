package ru.pelraro.util.sound;

import android.content.Context;
import android.media.AudioManager;

import ru.pelraro.utils.Locator;

/**
 * Plays interface sounds through the system, which leaves them out when the user has switched
 * touch sounds off. SoundServiceSetup registers the instance.
 */
public class SoundService {

    private final AudioManager audioManager;

    public SoundService(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static SoundService from(Context context) {
        return Locator.locate(context, SoundService.class);
    }

    public void play(Sound sound) {
        if (audioManager != null && sound != null) {
            audioManager.playSoundEffect(sound.getEffectType());
        }
    }
}
