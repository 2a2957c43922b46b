/*
 * Drives the snackbar queue by idling the main looper. Enqueue shows one message at a time in the
 * coordinator layout and later ones wait. Idling past a message's duration hides it and brings on
 * the next, and dismiss2 removes a message whether it is showing or still waiting.
 */
package ru.pelraro.snackbar;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class QueuedSnackBarUpdaterTest {

    private CoordinatorLayout parent;
    private QueuedSnackBarUpdater updater;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        parent = new CoordinatorLayout(app);
        updater = new QueuedSnackBarUpdater(parent, LayoutInflater.from(app), app, null);
    }

    private static SnackbarParams params(String text) {
        SnackbarParams params = new SnackbarParams();
        params.setMessage(text);
        // One second, so a 1500 ms idle outlasts one message's time but not two.
        params.setDuration(1000);
        return params;
    }

    private String shownText() {
        // Requiring exactly one child also proves that no two snackbars are on screen together.
        assertEquals(1, parent.getChildCount());
        return ((TextView) parent.getChildAt(0).findViewById(IdRes.MESSAGE_TEXT)).getText().toString();
    }

    @Test
    public void aSecondMessageWaitsUntilTheFirstHides() {
        updater.enqueue(params("one"));
        updater.enqueue(params("two"));
        assertEquals("one", shownText());

        // The first message's second runs out, so it hides and the waiting one takes its place.
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("two", shownText());

        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(0, parent.getChildCount());
    }

    @Test
    public void aQueuedMessageCanBeDismissedBeforeItShows() {
        SnackbarParams second = params("two");
        updater.enqueue(params("one"));
        updater.enqueue(second);
        // Dismissing the waiting message drops it from the queue, so after "one" hides nothing
        // else shows.
        updater.dismiss2(second);

        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(0, parent.getChildCount());
    }

    @Test
    public void aPersistentMessageDismissedWhileWaitingDoesNotComeBackLater() {
        SnackbarParams waiting = params("waiting");
        // With no timeout it is still up at 500 ms, when it is dismissed; "short" then runs out
        // within the next idle.
        waiting.setIndefinite();
        updater.enqueue(waiting);
        updater.enqueue(params("short"));
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        updater.dismiss2(waiting);
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);

        SnackbarParams later = params("later");
        later.setIndefinite();
        // The later message is dismissed at once, and an empty layout afterwards shows the earlier
        // dismissed one was not brought back either.
        updater.enqueue(later);
        updater.dismiss2(later);
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(0, parent.getChildCount());
    }
}
