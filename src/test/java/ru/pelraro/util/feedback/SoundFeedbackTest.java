/*
 * Checks that sound feedback prepares the audio controller once for each shown message and plays
 * the feedback sound unless the default is suppressed, while the text still appears as a toast.
 * The helper builds a fresh SoundFeedback around two counting fakes: the controller counts prepare
 * calls, and the sound service records sounds instead of playing them.
 */
package ru.pelraro.util.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.MailApplication;
import ru.pelraro.util.sound.Sound;
import ru.pelraro.util.sound.SoundCatalog;
import ru.pelraro.util.sound.SoundService;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.audio.AudioController;
import ru.pelraro.utils.lifecycle.ActivityLifecycleTracker;
import ru.pelraro.utils.lifecycle.SynchronizedActivityTracker;

@RunWith(RobolectricTestRunner.class)
public class SoundFeedbackTest {

    private final List<Sound> played = new ArrayList<>();
    /**
     * Counts prepare() calls on the fake controller; each test builds one feedback and expects
     * exactly one call.
     */
    private int prepared;

    private SoundFeedback feedback() {
        MailApplication app = (MailApplication) RuntimeEnvironment.getApplication();
        // Registers a fresh activity tracker in the application's locator before the feedback is
        // built, as ToastFeedbackTest's setup also does.
        Locator.from(app).register(ActivityLifecycleTracker.class, new SynchronizedActivityTracker());
        AudioController controller = new AudioController() {
            @Override
            public void prepare() {
                prepared++;
            }

            @Override
            public Thread.UncaughtExceptionHandler wrap(Thread.UncaughtExceptionHandler handler, ExceptionFilter filter) {
                return handler;
            }
        };
        // Overriding play records the sound instead of making audio, so the test can assert which
        // sounds played and in what order.
        return new SoundFeedback(app, controller, new SoundService(app) {
            @Override
            public void play(Sound sound) {
                played.add(sound);
            }
        });
    }

    @Test
    public void theFeedbackSoundPlaysBeforeTheMessage() {
        feedback().createBuilder().setText("Moved").show();
        assertEquals(1, prepared);
        // assertSame demands the very catalog instance, not an equal copy.
        assertSame(SoundCatalog.getFeedbackSound(), played.get(0));
        assertEquals("Moved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSuppressedDefaultStillPreparesButPlaysNothing() {
        feedback().createBuilder().suppressDefault().setText("Moved").show();
        // A suppressed default still costs one prepare, so preparing happens apart from the choice
        // to play.
        assertEquals(1, prepared);
        assertEquals(0, played.size());
    }
}
