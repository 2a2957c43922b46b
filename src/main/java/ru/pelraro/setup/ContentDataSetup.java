/*
 * Provides the SendMessageProgressRelay service, created with no arguments and keyed by its own
 * class.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.content.SendMessageProgressRelay;

class ContentDataSetup extends SetUpServiceBase<SendMessageProgressRelay> {

    protected ContentDataSetup() {
        super(SendMessageProgressRelay.class);
    }

    @Override
    public SendMessageProgressRelay create(MailApplication context) {
        return new SendMessageProgressRelay();
    }
}
