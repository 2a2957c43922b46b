package ru.pelraro.ui.readmail;

import android.content.Context;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Shadows;

/**
 * Test helper: alice signed in as the program's own sign-in leaves her (auth.SignedInAccount), and
 * the main looper run until the commands answer.
 */
final class SignedInAccount {

    static final String LOGIN = "alice@example.org";
    static final String PASSWORD = "alice-pass";

    private SignedInAccount() {
    }

    static void signIn(Context context) throws Exception {
        ru.pelraro.auth.SignedInAccount.signIn(context, LOGIN, PASSWORD);
        idleUntil(() -> true);
    }

    /** Runs the main looper until the condition holds (the commands answer on other threads); fails after 10 s. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000L;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Waited 10 s in vain");
            }
            Thread.sleep(20);
        }
    }

    /** Runs the main looper for 6 s: for answers on other threads that are to change nothing shown. */
    static void idleAWhile() throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
