/*
 * Provides the EventFactory service as a new EventFactoryImpl with no arguments, keyed by the
 * EventFactory interface.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.event.EventFactory;
import ru.pelraro.logic.event.EventFactoryImpl;

public class EventSetup extends SetUpServiceBase<EventFactory> {

    protected EventSetup() {
        super(EventFactory.class);
    }

    @Override
    public EventFactory create(MailApplication context) {
        return new EventFactoryImpl();
    }
}
