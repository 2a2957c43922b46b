package ru.pelraro.util.push;

import java.util.Map;

/**
 * Told by the push transport what its push service reports: the device's push token, its removal,
 * and each message received.
 */
public interface PushMessagesListener {

    default void onRegistered(String token) {
    }

    default void onUnregistered() {
    }

    default void onMessageReceived(Map<String, String> data) {
    }
}
