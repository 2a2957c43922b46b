package ru.pelraro.data.cache;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The objects of one entity class by id, in insertion order. Not thread safe; DataCache reaches
 * it through an ObjectCacheWrapper.
 */
public class CacheStorage<ID, T> implements Copyable<CacheStorage<ID, T>> {

    private final Map<ID, T> items;

    public CacheStorage() {
        items = new LinkedHashMap<>();
    }

    private CacheStorage(Map<ID, T> items) {
        this.items = new LinkedHashMap<>(items);
    }

    public T get(ID id) {
        return items.get(id);
    }

    /**
     * Returns the value the id held before, or null.
     */
    public T put(ID id, T value) {
        return items.put(id, value);
    }

    public T remove(ID id) {
        return items.remove(id);
    }

    /**
     * Moves the value of oldId to newId and returns it; null when oldId held nothing.
     */
    public T changeId(ID oldId, ID newId) {
        T value = items.remove(oldId);
        if (value != null) {
            items.put(newId, value);
        }
        return value;
    }

    public List<T> getAll() {
        return new ArrayList<>(items.values());
    }

    public void clear() {
        items.clear();
    }

    public int size() {
        return items.size();
    }

    /**
     * A new storage holding the same objects; later changes of either do not reach the other.
     */
    @Override
    public CacheStorage<ID, T> copy() {
        return new CacheStorage<>(items);
    }
}
