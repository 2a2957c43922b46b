/*
 * Feeds FingerprintAuthCallback the framework's fingerprint callbacks and records which host
 * events come out, in order.
 */
package ru.pelraro.pin;

import static org.junit.Assert.assertEquals;

import android.hardware.fingerprint.FingerprintManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FingerprintAuthCallbackTest {

    @Test
    public void lockoutFailureAndSuccessReachTheHost() {
        List<String> events = new ArrayList<>();
        FingerprintAuthCallback callback = new FingerprintAuthCallback();
        // This call comes before any listener is set, and the expected list has no entry for it,
        // so it must be dropped without failing.
        callback.onAuthenticationFailed();

        // Each short-named method delegates to its long-named twin, so the same word is recorded
        // whichever of the pair the callback calls; a callback calling both would record
        // duplicates and fail the assertion.
        callback.setListener(new FingerprintHost() {
            @Override public void onMaxAttemptsReached() { events.add("max"); }
            @Override public void onAuthFailed() { events.add("failed"); }
            @Override public void onAuthSuccess() { events.add("ok"); }
            @Override public void onMaxAttempts() { onMaxAttemptsReached(); }
            @Override public void onFailed() { onAuthFailed(); }
            @Override public void onSucceeded() { onAuthSuccess(); }
        });
        // A cancel error is expected to record nothing; only the lockout code maps to max.
        callback.onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_CANCELED, "cancel");
        callback.onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_LOCKOUT, "locked");
        callback.onAuthenticationFailed();
        callback.onAuthenticationSucceeded(null);

        assertEquals(List.of("max", "failed", "ok"), events);
    }
}
