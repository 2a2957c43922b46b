/*
 * Checks where a feedback message ends up. With no activity and no snackbar host it becomes a
 * short toast. A given host receives it as snackbar parameters with a 1500 ms duration. A pinned
 * message in the default style skips the host for a long toast, and a disabled fallback shows
 * nothing. The host is a fake controller that only collects the parameters it is given.
 */
package ru.pelraro.util.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.MailApplication;
import ru.pelraro.snackbar.SnackbarController;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.lifecycle.ActivityLifecycleTracker;
import ru.pelraro.utils.lifecycle.SynchronizedActivityTracker;

@RunWith(RobolectricTestRunner.class)
public class ToastFeedbackTest {

    private MailApplication app;
    private final List<SnackbarParams> hosted = new ArrayList<>();
    private final SnackbarController host = new SnackbarController() {
        @Override
        public boolean enqueue(SnackbarParams params) {
            // ArrayList.add returns true, so every enqueue counts as accepted.
            return hosted.add(params);
        }

        @Override
        public void dismiss2(SnackbarParams params) {
        }

        @Override
        public void replace2(SnackbarParams old, SnackbarParams params) {
        }
    };

    @Before
    public void setUp() {
        app = (MailApplication) RuntimeEnvironment.getApplication();
        // Each test starts with a fresh tracker registered, so no activity is tracked and only the
        // host or the toast fallback remains.
        Locator.from(app).register(ActivityLifecycleTracker.class, new SynchronizedActivityTracker());
    }

    @Test
    public void withoutActivityOrHostTheMessageFallsBackToAShortToast() {
        new ToastFeedback(app).createBuilder().setText("Saved").show();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void aHostTakesTheSnackbarWithTheShortDelay() {
        new ToastFeedback(app).createBuilder().setText("Saved").setSnackbarHost(host).show();
        // When a host accepts the message, no toast is made at all.
        assertNull(ShadowToast.getLatestToast());
        assertEquals("Saved", hosted.get(0).getMessage().toString());
        // The short delay reads back as 1500 milliseconds on the enqueued parameters.
        assertEquals(1500, hosted.get(0).getDuration());
    }

    @Test
    public void pinnedDefaultStyleSkipsTheHostForALongToast() {
        new ToastFeedback(app).createBuilder().setText("Sent").setSnackbarHost(host).useDefaultStyle().pin().show();
        assertEquals(0, hosted.size());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void noFallbackShowsNothing() {
        // With no activity or host and the fallback disabled, the message is dropped instead of
        // becoming a toast.
        new ToastFeedback(app).createBuilder().setText("Saved").disableFallback().show();
        assertNull(ShadowToast.getLatestToast());
    }
}
