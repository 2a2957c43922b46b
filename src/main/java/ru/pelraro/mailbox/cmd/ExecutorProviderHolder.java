/*
 * Holds the process-wide ExecutorProvider and creates a DefaultExecutorProvider the first time one
 * is asked for if none has been set. Both accessors take the same lock, so a provider passed to
 * setProvider is seen by later getProvider calls.
 */
package ru.pelraro.mailbox.cmd;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ExecutorProviderHolder {

    private static ExecutorProvider provider;
    private static final Lock lock = new ReentrantLock();

    public static ExecutorProvider getProvider() {
        lock.lock();
        try {
            if (provider == null) {
                provider = new DefaultExecutorProvider();
            }
            return provider;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Passing null makes the next getProvider call create a fresh default provider.
     */
    public static void setProvider(ExecutorProvider provider) {
        lock.lock();
        try {
            ExecutorProviderHolder.provider = provider;
        } finally {
            lock.unlock();
        }
    }
}
