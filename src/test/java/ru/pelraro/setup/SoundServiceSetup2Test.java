/*
 * Applies both sound-service steps and checks that the feedback service obtained from the
 * application is a SoundFeedback.
 */
package ru.pelraro.setup;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.MailApplication;
import ru.pelraro.util.feedback.FeedbackService;
import ru.pelraro.util.feedback.SoundFeedback;
import ru.pelraro.utils.audio.AudioController;
import ru.pelraro.utils.lifecycle.ActivityLifecycleTracker;
import ru.pelraro.utils.lifecycle.SynchronizedActivityTracker;

@RunWith(RobolectricTestRunner.class)
public class SoundServiceSetup2Test {

    @Test
    public void soundFeedbackIsTheLocatedFeedbackService() {
        MailApplication app = (MailApplication) RuntimeEnvironment.getApplication();
        // The test puts a synchronized activity tracker and an audio controller that prepares
        // nothing and returns handlers unchanged into the locator before either step runs.
        app.getLocator().register(ActivityLifecycleTracker.class, new SynchronizedActivityTracker());
        app.getLocator().register(AudioController.class, new AudioController() {
            @Override
            public void prepare() {
            }

            @Override
            public Thread.UncaughtExceptionHandler wrap(Thread.UncaughtExceptionHandler handler, ExceptionFilter filter) {
                return handler;
            }
        });
        // SoundServiceSetup is applied before SoundServiceSetup2, the order this test checks.
        new SoundServiceSetup().apply2(app);
        new SoundServiceSetup2().apply2(app);
        assertTrue(FeedbackService.obtain(app) instanceof SoundFeedback);
    }
}
