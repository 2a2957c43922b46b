package ru.pelraro.util.push;

import java.util.Map;

/**
 * The application's link to a push service (PushTransportSetup makes it through the factory of the
 * build's push type). The service's own receiver hands it tokens and messages, which it passes to
 * its listeners in the order they were added.
 */
public interface PushMessagesTransport {

    PushType getPushMessageType();

    void addListener(PushMessagesListener listener);

    /**
     * Hands the current token (if the push service gave one) to the listeners again.
     */
    void update();

    /**
     * Forgets the token and tells the listeners.
     */
    void unregister();

    void onNewToken(String token);

    void onMessageReceived(Map<String, String> data);
}
