package ru.pelraro.utils.datastructures;

/**
 * Told that an item's priority changed; gets the old priority, the item already holds the new one.
 */
public interface PriorityUpdateListener<P, T> {
    void onPriorityChanged(P oldPriority, T item);
}
