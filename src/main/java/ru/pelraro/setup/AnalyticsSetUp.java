/*
 * Registers, in the application locator under the AudioController key, an AudioControllerImpl
 * built from the application and its creation time.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.analytics.AudioControllerImpl;
import ru.pelraro.utils.audio.AudioController;

public class AnalyticsSetUp extends SetUpServiceBase<AudioController> {
    public AnalyticsSetUp() {
        super(AudioController.class);
    }

    @Override
    public AudioController create(MailApplication application) {
        return new AudioControllerImpl(application, application.getAppCreationTime());
    }
}
