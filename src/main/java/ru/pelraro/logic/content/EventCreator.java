package ru.pelraro.logic.content;

/**
 * Makes an event for its owner from the params the event is kept under.
 */
public interface EventCreator<O, P, E> {

    E create(O owner, P params);
}
