package ru.pelraro.mailbox.cmd;

/**
 * Receives progress values of type T that are pushed by a ProgressObservable.
 */
public interface ProgressObserver<T> {
    void updateProgress(T progress);
}
