package ru.pelraro.ui.fragments.mailbox;

import android.os.SystemClock;

/**
 * Times how long a letter is read: timing starts anew when the letter becomes the one shown, and
 * the time is taken once, when the reader leaves it.
 */
public class LoaderHelper {

    private long startTime = -1;

    /**
     * Drops any time not taken yet and starts timing now.
     */
    public void startTiming() {
        startTime = SystemClock.elapsedRealtime();
    }

    public boolean isTiming() {
        return startTime >= 0;
    }

    /**
     * The time in milliseconds since timing started; timing stops.
     */
    public long takeElapsedMillis() {
        long elapsed = SystemClock.elapsedRealtime() - startTime;
        startTime = -1;
        return elapsed;
    }
}
