package ru.pelraro.data.cache;

/**
 * One cached object under its id, as a cache event carries it. The value is null when only the id
 * matters (a removal).
 */
public class CacheEntry<ID, T> {

    private final ID id;
    private final T value;

    public CacheEntry(ID id, T value) {
        this.id = id;
        this.value = value;
    }

    public ID getId() {
        return id;
    }

    public T getValue() {
        return value;
    }
}
