/*
 * Every method is synchronized on the wrapper, so each single call into the storage runs alone. A
 * get followed by a put is still two separate steps, and another thread may act between them.
 */
package ru.pelraro.data.cache;

import java.util.List;

/**
 * Gives DataCache thread safe access to one CacheStorage: the database thread writes while the UI
 * thread reads.
 */
public class ObjectCacheWrapper<ID, T> {

    private final CacheStorage<ID, T> storage;

    public ObjectCacheWrapper(CacheStorage<ID, T> storage) {
        this.storage = storage;
    }

    public synchronized T get(ID id) {
        return storage.get(id);
    }

    public synchronized T put(ID id, T value) {
        return storage.put(id, value);
    }

    public synchronized T remove(ID id) {
        return storage.remove(id);
    }

    /**
     * Moves the value from the old id to the new one through the storage's changeId.
     */
    public synchronized T updateId(ID oldId, ID newId) {
        return storage.changeId(oldId, newId);
    }

    public synchronized List<T> getAll() {
        return storage.getAll();
    }

    public synchronized void clear() {
        storage.clear();
    }

    public synchronized int size() {
        return storage.size();
    }
}
