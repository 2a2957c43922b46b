/*
 * Single callback receiving one value, named peek, on each change.
 */
package ru.pelraro.portal.kit.collections;

public interface StoreListener<T> {
    void onChanged(T peek);
}
