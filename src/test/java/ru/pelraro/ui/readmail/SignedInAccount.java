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

    /** Runs the main looper until the condition holds (the commands answer on other threads). */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
    }
}
