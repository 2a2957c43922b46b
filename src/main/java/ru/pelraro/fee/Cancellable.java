/*
 * Handle with one method, cancel, that takes no arguments and returns nothing.
 */
package ru.pelraro.fee;

public interface Cancellable {
    void cancel();
}
