/*
 * Creates a wake lock per call behind a small WakeLock interface: a partial PowerManager wake lock
 * when enabled and the power service is available, otherwise a lock whose methods do nothing.
 * BackgroundService acquires one around each handled intent and releases it in a finally block.
 */
package ru.pelraro.util.background;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;

public class WakeLockHelper {

    public static class PowerWakeLock implements WakeLock {

        public final PowerManager.WakeLock wakeLock;

        public PowerWakeLock(PowerManager.WakeLock wakeLock) {
            this.wakeLock = wakeLock;
        }

        /**
         * Releasing only while held avoids the exception a reference-counted wake lock throws when
         * released more times than acquired; locking on the wake lock keeps the check and the
         * release together.
         */
        private void releaseIfHeld() {
            synchronized (wakeLock) {
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
            }
        }

        @SuppressLint("WakelockTimeout")
        @Override
        public void acquire() {
            synchronized (wakeLock) {
                wakeLock.acquire();
            }
        }

        /**
         * A lock still held when this wrapper is collected is released here.
         */
        @Override
        protected void finalize() throws Throwable {
            releaseIfHeld();
            super.finalize();
        }

        @Override
        public void release() {
            releaseIfHeld();
        }
    }

    public static class NoOpWakeLock implements WakeLock {

        @Override
        public void acquire() {

        }

        @Override
        public void release() {

        }
    }

    public interface WakeLock {

        void acquire();

        void release();
    }

    private final boolean useWakeLock;
    private final String tag;

    public WakeLockHelper(boolean useWakeLock, String tag) {
        this.useWakeLock = useWakeLock;
        // The tag is the given name plus a suffix, so "Sync" becomes "Sync_wake_lock_tag".
        this.tag = tag + "_wake_lock_tag";
    }

    public WakeLock createWakeLock(Context context) {
        if (useWakeLock) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
                return new PowerWakeLock(wakeLock);
            }
        }
        return new NoOpWakeLock();
    }
}
