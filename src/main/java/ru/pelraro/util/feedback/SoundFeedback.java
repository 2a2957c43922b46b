/*
 * Adds sound to feedback messages. Each builder this service creates prepares audio and, unless
 * suppressDefault was called, plays the catalog's feedback sound before the inherited
 * snackbar-or-toast logic runs. The service's own show() uses a fresh builder with null text, so
 * it plays the sound and then shows nothing visible.
 */
package ru.pelraro.util.feedback;

import android.content.Context;

import ru.pelraro.util.sound.SoundCatalog;
import ru.pelraro.util.sound.SoundService;
import ru.pelraro.utils.audio.AudioController;
import ru.pelraro.utils.lifecycle.ActivityLifecycleTracker;

public class SoundFeedback extends FeedbackService {
    private final AudioController audioController;
    private final SoundService soundService;

    public SoundFeedback(Context context,
            AudioController audioController,
            SoundService soundService) {
        super(context);
        this.audioController = audioController;
        this.soundService = soundService;
    }

    @Override
    public void show() {
        createBuilder().show();
    }

    @Override
    public FeedbackBuilder createBuilder() {
        return new SoundFeedbackBuilder(getContext(), getLifecycleHandler());
    }

    private class SoundFeedbackBuilder extends SnackbarBuilder<FeedbackBuilder>
            implements FeedbackBuilder {
        private boolean defaultSound = true;

        private SoundFeedbackBuilder(Context context, ActivityLifecycleTracker lifecycleHandler) {
            super(context, lifecycleHandler);
        }

        @Override
        public void show() {
            // Prepared before playing, and prepared even when the default sound is suppressed.
            audioController.prepare();

            if (defaultSound) {
                soundService.play(SoundCatalog.getFeedbackSound());
            }
            super.show();
        }

        @Override
        public FeedbackBuilder suppressDefault() {
            defaultSound = false;
            return this;
        }

        protected FeedbackBuilder asBuilder() {
            return this;
        }

        @Override
        protected FeedbackBuilder self() {
            return asBuilder();
        }
    }
}
