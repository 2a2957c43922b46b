/*
 * Declares one callback, onResume, taking no arguments and returning nothing.
 */
package ru.pelraro.portal.kit.apps3;

public interface Resumable {
    void onResume();
}
