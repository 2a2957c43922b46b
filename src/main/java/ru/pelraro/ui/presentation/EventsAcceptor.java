package ru.pelraro.ui.presentation;

/**
 * Takes the events of what a user did with a shown item, such as a plate.
 */
public interface EventsAcceptor {

    enum Event {
        IMPRESSION,
        ACTION,
        POSTPONED,
        ABANDONED,
        LAUNCH
    }

    void accept(Event event);
}
