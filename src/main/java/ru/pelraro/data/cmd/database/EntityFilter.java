package ru.pelraro.data.cmd.database;

import java.util.Collection;

/**
 * Narrows a selected collection of entities, e.g. to the banners that fit the screen.
 */
public interface EntityFilter<T> {

    Collection<T> filter(Collection<T> collection);
}
