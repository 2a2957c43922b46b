package ru.pelraro.mailbox.cmd;

import java.util.List;

/**
 * Contract for a source that keeps a list of progress observers and pushes each progress value to
 * them.
 */
public interface ProgressObservable<T> {
    void addObserver(ProgressObserver<T> observer);
    void removeObserver(ProgressObserver<T> observer);
    void notifyObservers(T progress);
    List<ProgressObserver<T>> getObservers();
}
