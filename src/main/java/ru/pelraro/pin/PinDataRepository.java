package ru.pelraro.pin;

/**
 * Stored state of the PIN screen: failed attempts, lock and overflow times, timer state.
 */
public interface PinDataRepository {
    void setAttempts(int attempts);

    int getAttempts();

    void setLockUntil(long time);

    long getLockTimestamp();

    void setState(int state);

    int getState();

    int getStatus();

    void setTimestamp(long blockTime);

    boolean isLocked();

    long getOverflownTime();

    /** When the overflow countdown stopped (elapsed realtime): the lock timestamp. */
    default long getStartTime() {
        return getLockTimestamp();
    }

    default void setStopTime(long stopTime) {
        setLockUntil(stopTime);
    }

    /** The overflow timer's state (0 just started, 1 paused, 2 over): the stored status. */
    default int getInputCount() {
        return getStatus();
    }

    /** Seconds of the overflow lock left when it stopped: the overflown time. */
    default long getOverflowTime() {
        return getOverflownTime();
    }

    default void setRemainingTime(long remainingSeconds) {
        setTimestamp(remainingSeconds);
    }
}
