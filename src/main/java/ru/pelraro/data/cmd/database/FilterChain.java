package ru.pelraro.data.cmd.database;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Filters in the order they were added; each narrows what the one before it kept.
 */
public class FilterChain<T> implements ContentFilter<T> {

    private final List<EntityFilter<T>> filters = new ArrayList<>();

    public static <T> FilterChain<T> of(EntityFilter<T> first) {
        return new FilterChain<T>().add(first);
    }

    public FilterChain<T> add(EntityFilter<T> filter) {
        filters.add(filter);
        return this;
    }

    @Override
    public Collection<T> filter(Collection<T> collection) {
        Collection<T> result = collection;
        for (EntityFilter<T> filter : filters) {
            result = filter.filter(result);
        }
        return result;
    }
}
