package ru.pelraro.utils.datastructures;

/**
 * An item whose priority changes can be observed by one listener.
 */
public interface PriorityObservable<P, T> {
    void update(P newPriority);

    void setPriorityUpdateListener(PriorityUpdateListener<P, T> listener);

    void removePriorityUpdateListener(PriorityUpdateListener<P, T> listener);
}
