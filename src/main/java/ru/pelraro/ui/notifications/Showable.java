package ru.pelraro.ui.notifications;

import ru.pelraro.ui.message.MessageBuilder;

/**
 * A notice found through the Locator: newMessage starts a message that the builder's show puts
 * up, hide takes the shown one down.
 */
public interface Showable {

    MessageBuilder<?> newMessage();

    void hide();
}
