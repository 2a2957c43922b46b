package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.feedback.FeedbackService;
import ru.pelraro.util.feedback.SoundFeedback;
import ru.pelraro.util.sound.SoundService;
import ru.pelraro.utils.audio.AudioController;

/**
 * Registers SoundFeedback as the FeedbackService, playing through the SoundService that
 * SoundServiceSetup registers and the AudioController that AnalyticsSetUp registers.
 */
class SoundServiceSetup2 extends LazySetUpServiceBase<FeedbackService> {

    SoundServiceSetup2() {
        super(FeedbackService.class);
    }

    @Override
    public FeedbackService create(MailApplication application) {
        return new SoundFeedback(application,
                application.getLocator().locate(AudioController.class),
                application.getLocator().locate(SoundService.class));
    }
}
