package ru.pelraro.data.cache;

/**
 * One entry of the cache as a query sees it: its id, the object and the value it holds in each
 * column.
 */
public interface CacheItem<ID, T> {

    ID getId();

    T getValue();

    Object get(CacheColumn column);
}
