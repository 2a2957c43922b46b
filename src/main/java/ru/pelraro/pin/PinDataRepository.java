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
}
