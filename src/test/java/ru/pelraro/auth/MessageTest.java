/*
 * Dispatches three messages to a DefaultMessageHandler that overrides only two callbacks.
 * START_LOGIN_SCREEN is expected to reach onEmailResources with its data, the connect id its own
 * callback, and AUTH_FAILED leaves nothing recorded because its callback is left as inherited.
 */
package ru.pelraro.auth;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class MessageTest {

    private final List<String> calls = new ArrayList<>();

    private final DefaultMessageHandler handler = new DefaultMessageHandler() {
        @Override
        public void onEmailResources(Message message) {
            calls.add("resources:" + message.getData());
        }

        @Override
        public void onVkConnect(Message message) {
            calls.add("connect");
        }
    };

    @Test
    public void eachIdReachesItsOwnCallback() {
        new Message(Message.Id.START_LOGIN_SCREEN, null, "service").accept(handler);
        new Message(Message.Id.START_VK_CONNECT_AUTH).accept(handler);
        new Message(Message.Id.AUTH_FAILED).accept(handler);

        assertEquals(List.of("resources:service", "connect"), calls);
    }
}
