package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.logic.content.BaseAccessEvent;
import ru.pelraro.logic.content.Detachable;

/**
 * Keeps the access events and other detachables of one screen part while they wait for results,
 * so they can be released with it.
 */
public interface MailboxAccessController {

    void register(Detachable<?> detachable);

    void onEventAccessed(BaseAccessEvent<?, ?> event);

    void onEventCompleted(BaseAccessEvent<?, ?> event);
}
