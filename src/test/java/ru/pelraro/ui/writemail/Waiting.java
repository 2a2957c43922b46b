/*
 * Polling helpers for the tests: each check is retried every 20 ms for up to 10 seconds, and the
 * main looper is idled between tries so that posted work runs.
 */
package ru.pelraro.ui.writemail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import mailserver.MailServer;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

/**
 * Waits for what the program does on its background threads, running the main looper meanwhile.
 */
public final class Waiting {

    public interface Condition {
        boolean holds() throws Exception;
    }

    private Waiting() {
    }

    public static void until(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000L;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Waited 10 s in vain");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // One more idle runs whatever is still posted when the condition first holds.
        ShadowLooper.idleMainLooper();
    }

    public static Intent forStartedService(Application context) throws Exception {
        Intent[] started = new Intent[1];
        // The array slot keeps the intent the lambda read, because a lambda can't assign a local;
        // each read takes that intent off Robolectric's queue.
        until(() -> (started[0] = shadowOf(context).getNextStartedService()) != null);
        return started[0];
    }

    public static JSONObject forLetter(MailServer server, String login, long folder, String subject) throws Exception {
        JSONObject[] letter = new JSONObject[1];
        until(() -> (letter[0] = ServerMailbox.find(server, login, folder, subject)) != null);
        return letter[0];
    }
}
