/*
 * Callback receiving one string message per call.
 */
package ru.pelraro.portal.kit.notify;

public interface Notifier {
    void onMessage(String msg);
}
