/*
 * Single query telling whether the implementing object has completed.
 */
package ru.pelraro.auth;

public interface Completable {
    boolean isCompleted();
}
